package com.evdarex.mutualAid.activity.gx;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.activity.adapter.WriteOffCouponDetailedAdapter;
import com.evdarex.mutualAid.entity.JavaBean.VerificationListBean;
import com.evdarex.mutualAid.entity.api.VerificationListApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.views.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Write-off history of a store ("storeId"): which coupons were used, by whom and who wrote them
 * off. With "type" 2 and a "userId" it shows only the coupons that user wrote off (a staff row in
 * ManagerWriteOffCouponActivity); otherwise every write-off of the store. Pull down to reload,
 * pull up for the next page of 20.
 */
public class WriteOffCouponDetailedActivity extends ToolBarActivity {

    /**
     * verificationList type: 0 lists published (sold) coupons, 1 written-off ones.
     */
    private static final int TYPE_WRITE_OFF = 1;

    @BindView(R.id.refresh_view)
    PullToRefreshLayout refresh_view;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.empty)
    LinearLayout mEmpty;

    private WriteOffCouponDetailedAdapter mAdapter;
    private List<VerificationListBean.VerificationsListBean> mList = new ArrayList<>();
    /**
     * Next page to request; 1 means the response replaces the list.
     */
    private int index = 1;
    private int pageSize = 20;
    /**
     * The first load is not started by a pull, so there is no refresh to finish for it.
     */
    private boolean isFirst = true;
    private String storeId = "";
    private String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_off_coupon_detailed);
        ButterKnife.bind(this);
        if (getIntent().hasExtra("storeId")) {
            storeId = getIntent().getStringExtra("storeId");
        }
        if (getIntent().getIntExtra("type", 0) == 2 && getIntent().hasExtra("userId")) {
            userId = getIntent().getStringExtra("userId");
            setTitle("个人核销记录");
        } else {
            setTitle("核销明细");
        }
        initView();
    }

    private void initView() {
        mAdapter = new WriteOffCouponDetailedAdapter(mList, this);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(mEmpty);
        initData(true);
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                index = 1;
                initData(false);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                initData(false);
            }
        });
    }

    private void initData(boolean showProgress) {
        VerificationListApi api = new VerificationListApi(this);
        api.setToken(AppApplication.getInfo().token);
        api.setUserId(userId);
        api.setStoreId(storeId);
        api.setType(TYPE_WRITE_OFF);
        api.setPage(index);
        api.setPageSize(pageSize);
        api.setShowProgress(showProgress);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                VerificationListBean response = (VerificationListBean) o;
                List<VerificationListBean.VerificationsListBean> rows = response == null || response.verificationList == null
                        ? new ArrayList<VerificationListBean.VerificationsListBean>() : response.verificationList;
                if (index == 1) {
                    if (!isFirst) {
                        refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                    isFirst = false;
                    mList.clear();
                    mList.addAll(rows);
                    index++;
                } else {
                    refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    // An empty page leaves index where it is, so the next pull asks again.
                    if (rows.size() != 0) {
                        mList.addAll(rows);
                        index++;
                    }
                }
                mAdapter.notifyDataSetChanged();
                if (mList.size() == 0) {
                    mEmpty.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    mEmpty.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(ApiException e) {
                if (index == 1) {
                    if (!isFirst) {
                        refresh_view.refreshFinish(PullToRefreshLayout.FAIL);
                    }
                    isFirst = false;
                } else {
                    refresh_view.loadmoreFinish(PullToRefreshLayout.FAIL);
                }
            }
        });
    }
}
