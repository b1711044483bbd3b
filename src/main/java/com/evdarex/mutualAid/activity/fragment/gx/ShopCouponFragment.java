/*
 * Shows one pull-to-refresh, paged list of store coupons whose type comes from the position the
 * fragment was created with; tapping an item opens its remark in a dialog. onCreateView restores
 * position from the arguments, and initView then sets up the adapter and refresh listener and
 * loads page 1 with a progress indicator. initData shares index with its reply handler: page 1
 * replaces the list and later pages append to it. index always advances after page 1, but after
 * later pages only when they brought items.
 */
package com.evdarex.mutualAid.activity.fragment.gx;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.adapter.ShopCouponAdapter;
import com.evdarex.mutualAid.activity.fragment.ViewPagerFragment;
import com.evdarex.mutualAid.entity.JavaBean.StoreCouponListBean;
import com.evdarex.mutualAid.entity.api.StoreCouponListApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.DialogUtils;
import com.evdarex.mutualAid.views.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ShopCouponFragment extends ViewPagerFragment {

    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.empty)
    LinearLayout mEmpty;
    Unbinder unbinder;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refresh_view;
    private ShopCouponAdapter mAdapter;
    /**
     * index is the next page to request, starting at 1; each request asks for pageSize (30) items.
     */
    private int index = 1;
    private int pageSize = 30;
    /**
     * True until the first reply or error comes back. The first load is not started by a pull
     * gesture, so its refresh-finish call is skipped.
     */
    private boolean isFirst = true;
    /**
     * The same list object is handed to the adapter in initView, so changes made here show once
     * notifyDataSetChanged runs.
     */
    public List<StoreCouponListBean.StoreCouponsListBean> mList = new ArrayList<>();
    private int position;

    public ShopCouponFragment() {
    }

    /**
     * position is also stored in the arguments, so an instance recreated through the no-argument
     * constructor gets its type back.
     */
    @SuppressLint("ValidFragment")
    public ShopCouponFragment(int position) {
        this.position = position;
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon, container, false);
        unbinder = ButterKnife.bind(this, view);
        // position must be restored before initView, which passes it to the adapter and to each
        // request's type.
        if (getArguments() != null) {
            position = getArguments().getInt("position");
        }
        initView();
        return view;
    }

    public void showToast(String s) {
        Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only shows a toast naming the tab for positions 0 and 1; any other position does nothing.
     */
    public void changeFragment(int position) {
        switch (position) {
            case 0:
                showToast("可使用");
                break;
            case 1:
                showToast("已失效");
                break;
        }
    }

    private void initView() {
        mAdapter = new ShopCouponAdapter(mList, mActivity, position);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(mEmpty);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener's position parameter hides the field: here it is the tapped row,
                // used to index mList.
                DialogUtils.showBuyInfo(mActivity, "", mList.get(position).remark);

            }

        });
        initData(true);

        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A pull-down restarts from page 1 so the reply replaces the list. Load-more keeps
                // index, which already points to the next page.
                index = 1;
                initData(false);

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                initData(false);
            }
        });
    }

    private void initData(boolean isProgress) {
        StoreCouponListApi api = new StoreCouponListApi(mActivity);
        api.setToken(AppApplication.getInfo().token);
        api.setPage(index);
        api.setType(position);
        api.setPageSize(pageSize);
        // isProgress is true only for the first load from initView; refresh and load-more pass
        // false.
        api.setShowProgress(isProgress);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object object) {
                // The pager may have let this page's view go while the request ran.
                if (mListView == null) {
                    return;
                }
                StoreCouponListBean response = (StoreCouponListBean) object;
                if (response.storeCouponList.size() == 0) {
                    mEmpty.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    mEmpty.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
                // Example: the first load fetches page 1, replaces mList and sets index to 2. A
                // load-more that returns 30 items appends them and sets index to 3. A later
                // load-more that returns no items leaves index at 3, so the next pull asks for
                // page 3 again.
                if (index == 1) {
                    if (!isFirst) {
                        refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                    isFirst = false;
                    mList.clear();
                    mList.addAll(response.storeCouponList);
                    index = index + 1;
                } else {
                    refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    if (response.storeCouponList != null && response.storeCouponList.size() != 0) {
                        mList.addAll(response.storeCouponList);
                        index = index + 1;
                    }
                }
                mAdapter.notifyDataSetChanged();
                mListView.setEmptyView(mEmpty);
            }

            @Override
            public void onError(ApiException e) {
                // The toast is shown before the null check, so it appears even after the view is
                // gone.
                mActivity.showToast(e.getDisplayMessage());
                if (refresh_view == null) {
                    return;
                }

                // On error index is left unchanged, so a retry requests the same page. Finish code
                // FAIL reports failure, where SUCCEED reports success.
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

    /**
     * Unbinding nulls mListView and refresh_view, the fields the request callbacks test to skip
     * their work once the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
