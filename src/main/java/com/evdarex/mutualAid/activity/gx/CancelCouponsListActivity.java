/*
 * Shows a paged list of stores fetched from the server, and opens WriteOffCouponActivity for the
 * store whose row is tapped. onCreate wires the refresh layout and then builds the adapter over
 * mDatas. The first load is started by autoRefresh, but its work runs in a posted Runnable, so the
 * adapter exists by then. Pull-to-refresh resets index to 1 and empties mDatas before requesting.
 * Load-more requests the page at index. Each successful response appends its stores to mDatas and
 * advances index, so index names the next page to fetch.
 */
package com.evdarex.mutualAid.activity.gx;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.activity.adapter.StoreListAdapter;
import com.evdarex.mutualAid.entity.JavaBean.StoreListBean;
import com.evdarex.mutualAid.entity.api.StoreListApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.views.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

public class CancelCouponsListActivity extends ToolBarActivity {
    @BindView(R.id.recycler)
    RecyclerView recycler;
    private List<StoreListBean.StoreBean> mDatas = new ArrayList<>();
    private StoreListAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * A 1-based page number sent with the next request. It is reset to 1 on refresh, incremented
     * after each successful page, and left unchanged on error.
     */
    private int index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_coupons_list);
        ButterKnife.bind(this);
        initReFresh();
        initStoreListRV();
    }

    private void initReFresh() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The work is posted with a 100 ms delay. finishRefresh is called as soon as the
                // request is queued, not when its response arrives.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        index = 1;
                        // Clearing before the request means page 1 is appended into an empty list.
                        // Example: after three pages index is 4; a refresh sets it to 1, clears
                        // mDatas, requests page 1, and on success index becomes 2.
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
                        // Load-more keeps index as it is, so it fetches the page after the last
                        // one that loaded successfully.
                        getHttpInfos(false);
                        refreshLayout.finishLoadMore();
                    }
                }, 100);
            }
        });
        //设置 Header
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        //设置高度
        refreshLayout.setHeaderHeight(60);
        // This triggers the refresh listener above, which loads page 1 for the first screen.
        refreshLayout.autoRefresh();
    }

    private void getHttpInfos(boolean isRefresh) {
        StoreListApi api = new StoreListApi(CancelCouponsListActivity.this);
        api.setToken(AppApplication.getInfo().token);
        api.setPage(index);
        api.setPageSize(20);
        // isRefresh only controls whether the request shows a progress indicator. Both callers in
        // this class pass false.
        api.setShowProgress(isRefresh);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                StoreListBean response = (StoreListBean) o;
                // This appends to the list the adapter was built on. initStoreListRV must therefore
                // create the adapter before any response arrives.
                mDatas.addAll(response.getStore());
                adapter.notifyDataSetChanged();
                index++;
            }

            @Override
            public void onError(ApiException e) {
                // Only a log entry is written. index and mDatas stay as they were, so the next
                // load-more asks for the same page again.
                LogUtils.a(e.getMessage());
            }
        });
    }

    private void initStoreListRV() {
        recycler.setHasFixedSize(true);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(manager);
        recycler.setItemViewCacheSize(30);
        adapter = new StoreListAdapter(R.layout.item_store_list, mDatas);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.root:
                        Intent intent = new Intent(CancelCouponsListActivity.this, WriteOffCouponActivity.class);
                        // position indexes mDatas, the same list the adapter shows, so "storeId"
                        // belongs to the tapped row.
                        intent.putExtra("storeId", mDatas.get(position).getStoreId());
                        startActivity(intent);
                        break;
                }
            }
        });
        recycler.setAdapter(adapter);
    }
}
