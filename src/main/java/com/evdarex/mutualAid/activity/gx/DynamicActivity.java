/*
 * Shows a paged list of type-2 messages from MessagesApi, with pull-to-refresh and load-more, and
 * opens a different screen depending on a tapped message's type. list holds every page loaded so
 * far, and index is the page number to request next. Refresh clears list and resets index to 1
 * before fetching again. Load-more fetches the page index points to. Each successful response
 * appends its messages to list, hands the whole list to the adapter and then advances index.
 */
package com.evdarex.mutualAid.activity.gx;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.H5Activity;
import com.evdarex.mutualAid.activity.MsgContentActivity;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.activity.adapter.DynamicAdapter;
import com.evdarex.mutualAid.entity.JavaBean.MessagesBean;
import com.evdarex.mutualAid.entity.api.MessagesApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.views.ClassicsHeader;
import com.evdarex.mutualAid.views.EmptyRecyclerView;

import java.util.ArrayList;

public class DynamicActivity extends ToolBarActivity {

    @BindView(R.id.rv_dynamic)
    EmptyRecyclerView mRvDynamic;
    @BindView(R.id.empty)
    LinearLayout mEmpty;
    private DynamicAdapter mAdapter;

    /**
     * The click handler reads this list by adapter position. The positions line up because every
     * fetch passes this same list to setNewData.
     */
    private ArrayList<MessagesBean.MessageBean> list = new ArrayList<>();
    /**
     * Page numbers start at 1. The value only advances after a successful response, so a failed
     * request is retried with the same page number.
     */
    private int index = 1;
    /**
     * Messages per request. With 30 per page, page 3 holds items 61 to 90.
     */
    private int pageSize = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic);
        ButterKnife.bind(this);
        setTitle(getString(R.string.dynamic));
        initReFresh();
        initRV();
        message();
    }

    private void initRV() {
        mRvDynamic.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRvDynamic.setLayoutManager(manager);

        // Keeps up to 30 off-screen item views so scrolling back rebinds them without
        // re-inflating.
        mRvDynamic.setItemViewCacheSize(30);
        mRvDynamic.setHasFixedSize(true);
        // Stops the list from dispatching nested scroll events to its parents.
        mRvDynamic.setNestedScrollingEnabled(false);

        // The adapter starts with no data. Items arrive through setNewData in message().
        mAdapter = new DynamicAdapter(R.layout.dynamic_item, null);
        mAdapter.setEnableLoadMore(true);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.lin_update_userinfo:
                        // Chooses the destination by the message type string. Types "1" and "4"
                        // both open MsgContentActivity with type 12, but pass direction as
                        // "html_content" and "content" respectively. Type "2" opens H5Activity
                        // with direction as the url and title as "ADDR". Type "3" passes direction
                        // as bagId. Any other type does nothing.
                        switch (list.get(position).type) {
                            case "1":
                                Intent intent = new Intent(DynamicActivity.this, MsgContentActivity.class);
                                intent.putExtra("type", 12);
                                intent.putExtra("title", list.get(position).title);
                                intent.putExtra("html_content", list.get(position).direction);
                                startActivity(intent);
                                break;
                            case "2":
                                Intent zxIntent = new Intent(DynamicActivity.this, H5Activity.class);
                                zxIntent.putExtra("url", list.get(position).direction);
                                zxIntent.putExtra("ADDR", list.get(position).title);
                                startActivity(zxIntent);
                                break;
                            case "3": // 红包详情
                                Intent intentRedInfos = new Intent(DynamicActivity.this, RedInfosActivity.class);
                                intentRedInfos.putExtra("bagId", list.get(position).direction);
                                startActivity(intentRedInfos);
                                break;
                            case "4":
                                Intent intent2 = new Intent(DynamicActivity.this, MsgContentActivity.class);
                                intent2.putExtra("type", 12);
                                intent2.putExtra("title", list.get(position).title);
                                intent2.putExtra("content", list.get(position).direction);
                                startActivity(intent2);
                                break;
                        }
                        break;
                }
            }
        });
        mRvDynamic.setAdapter(mAdapter);
        mRvDynamic.setEmptyView(mEmpty);
    }

    private void initReFresh() {
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // After a 100 ms delay, the list is cleared and the adapter notified before index
                // goes back to 1. This way page 1 replaces the old items instead of being appended
                // after them.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        list.clear();
                        mAdapter.notifyDataSetChanged();
                        index = 1;
                        message();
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
                        // Requests whatever page index holds, which the last successful response
                        // has already advanced.
                        message();
                        refreshLayout.finishLoadMore();
                    }
                }, 300);
            }
        });
        // The pull header uses the project's ClassicsHeader, 60 dp tall.
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setHeaderHeight(60f);
    }

    /**
     * Sends the token, type 2, the current page and pageSize, with no progress dialog. Results are
     * merged in the callback.
     */
    public void message() {
        MessagesApi api = new MessagesApi(this);
        api.setToken(AppApplication.getInfo().token);
        api.setType(2);
        api.setPage(index);
        api.setPageSize(pageSize);
        api.setShowProgress(false);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object object) {
                MessagesBean bean = (MessagesBean) object;
                // New messages are appended to what is already loaded. index is incremented only
                // after the list is updated, so each success moves to the following page.
                list.addAll(bean.messages);
                mAdapter.setNewData(list);
                index++;
            }

            @Override
            public void onError(ApiException e) {
                LogUtils.a(e.getMessage());
            }
        });
    }
}
