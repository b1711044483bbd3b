/*
 * Lists the users a store has authorised to write off coupons, page by page, and lets the manager
 * revoke one, open a user's records or add a user. The store id comes from the launching intent
 * and goes into every request and every screen opened. A refresh resets the page index and clears
 * the list; load-more fetches the page index points at. Each fetched page is appended and advances
 * index. An event carrying a UserListBean.UserBean triggers the same refresh.
 */
package com.evdarex.mutualAid.activity.gx;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.activity.adapter.WriteOffPersionAdapter;
import com.evdarex.mutualAid.entity.JavaBean.EmpowerListBean;
import com.evdarex.mutualAid.entity.JavaBean.UserListBean;
import com.evdarex.mutualAid.entity.api.EmpowerApi;
import com.evdarex.mutualAid.entity.api.EmpowerListApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.eventbus.EventManager;
import com.evdarex.mutualAid.views.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ManagerWriteOffCouponActivity extends ToolBarActivity {

    @BindView(R.id.lin_shouquan)
    LinearLayout linShouquan;
    @BindView(R.id.lin_hexiao)
    LinearLayout linHexiao;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    private String storeId;
    private RefreshLayout refreshLayout;
    /**
     * Next page to request, starting at 1; advanced only after a page arrives, so a failed
     * load-more asks for the same page again.
     */
    private int index = 1;  //页码
    private WriteOffPersionAdapter adapter;
    /**
     * Rows shared with the adapter by reference; every change goes through this list and is then
     * notified to the adapter.
     */
    private List<EmpowerListBean.UserBean> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_write_off_coupon);
        ButterKnife.bind(this);
        // Registered for onMainThread events until onDestroy unregisters it.
        EventManager.register(this);

        storeId = getIntent().getStringExtra("storeId");

        initReFresh();
        initWriteOffPersonRV();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }

    private void initReFresh() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The reload is posted 100 ms later; the spinner is finished right after the
                // request is sent, not when its reply arrives.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting index and emptying the list first means the reply fills the
                        // list from page 1 instead of appending a duplicate page.
                        index = 1;
                        mDatas.clear();
                        adapter.notifyDataSetChanged();
                        getHttpInfos(false);
                        refreshLayout.finishRefresh();
                    }
                }, 100);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getHttpInfos(false);
                        refreshLayout.finishLoadMore();
                    }
                }, 100);
            }
        });

        ClassicsHeader mClassicsHeader = new ClassicsHeader(this);
        refreshLayout.setRefreshHeader(mClassicsHeader);
        refreshLayout.setHeaderHeight(60);
        // The first page is loaded through the refresh listener. Its 100 ms post runs after
        // onCreate returns, by which time initWriteOffPersonRV has set the adapter.
        refreshLayout.autoRefresh();
    }

    /**
     * 初始化核销人员列表
     */
    private void initWriteOffPersonRV() {
        recycler.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(manager);
        // Keeps up to 30 off-screen rows bound, beyond the RecyclerView default.
        recycler.setItemViewCacheSize(30);
        adapter = new WriteOffPersionAdapter(R.layout.item_write_off_persion, mDatas);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent;
                switch (view.getId()) {
                    case R.id.tv_delete:  //删除
                        // The row's user id is compared with the signed-in user's, so a manager
                        // cannot revoke their own access.
                        if (AppApplication.getInfo().userId.equals(mDatas.get(position).getUserId())) {
                            showToast("不能取消授权自己");
                        } else {
                            // Saved in a field because the revoke reply reads it later to remove
                            // the row.
                            mPosition = position;
                            delEmpower(mDatas.get(position).getUserId());
                        }
                        break;
                    case R.id.item:  //item
                        intent = new Intent(ManagerWriteOffCouponActivity.this, WriteOffCouponDetailedActivity.class);
                        intent.putExtra("storeId", storeId);
                        intent.putExtra("userId", mDatas.get(position).getUserId());
                        // type 2 opens the records of this one user; the lin_hexiao button opens
                        // the same screen with no userId or type.
                        intent.putExtra("type", 2);
                        startActivity(intent);
                        break;
                }

            }

        });
        recycler.setAdapter(adapter);
    }

    /**
     * Row awaiting removal after a revoke; -1 until the first delete tap.
     */
    private int mPosition = -1;

    /**
     * 删除授权账号
     *
     * @param userId
     */
    private void delEmpower(String userId) {
        EmpowerApi api = new EmpowerApi(this);
        api.setToken(AppApplication.getInfo().token);
        api.setStoreId(storeId);
        api.setUserId(userId);
        api.setType(2);
        // Unlike the list fetches, which pass false, the revoke shows a progress dialog while it
        // runs.
        api.setShowProgress(true);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {

                    @Override
                    public void onNext(Object object) {
                        showToast("撤销成功");

                        // With five rows and a delete at 1, four remain and rows 1 to 3 are
                        // rebound so their positions are current; deleting the last row leaves
                        // mPosition equal to the new size, so nothing follows it to rebind.
                        mDatas.remove(mPosition);
                        adapter.notifyItemRemoved(mPosition);
                        //刷新删除位置之后的条目
                        if (mPosition != mDatas.size()) {
                            adapter.notifyItemRangeChanged(mPosition, mDatas.size() - mPosition);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        LogUtils.a(e.getMessage());
                    }

                }

        );
    }


    /**
     * 核销人员列表
     *
     * @param showProgress
     */
    private void getHttpInfos(boolean showProgress) {
        EmpowerListApi api = new EmpowerListApi(this);
        api.setToken(AppApplication.getInfo().token);
        api.setStoreId(storeId);
        api.setPage(index);
        // Pages hold 20 rows; an empty page adds nothing yet still advances index.
        api.setPageSize(20);
        api.setShowProgress(showProgress);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {

                    @Override
                    public void onNext(Object object) {
                        EmpowerListBean bean = (EmpowerListBean) object;
                        // Rows are appended, so starting over requires clearing mDatas first, as
                        // the refresh listener does.
                        mDatas.addAll(bean.getUser());
                        adapter.notifyDataSetChanged();
                        index++;
                    }

                    @Override
                    public void onError(ApiException e) {
                        LogUtils.a(e.getMessage());
                    }

                }

        );
    }

    @OnClick({R.id.lin_shouquan, R.id.lin_hexiao})
    public void onViewClicked(View view) {
        Intent intent;

        switch (view.getId()) {
            case R.id.lin_shouquan: //授权
                intent = new Intent(this, AddEmpowerUserActivity.class);
                intent.putExtra("storeId", storeId);
                startActivity(intent);
                break;
            case R.id.lin_hexiao:  //核销
                intent = new Intent(this, WriteOffCouponDetailedActivity.class);
                intent.putExtra("storeId", storeId);
                startActivity(intent);
                break;
        }

    }

    //刷新EmpowerList
    @Subscribe
    public void onMainThread(UserListBean.UserBean userBean) {
        // Any such event reloads from page 1 through the refresh listener.
        refreshLayout.autoRefresh();
    }
}
