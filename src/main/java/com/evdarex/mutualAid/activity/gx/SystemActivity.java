/*
 * Lists system notices fetched page by page and opens each one according to its type. message()
 * requests the page at index with 30 items, appends the results to list, hands list to the adapter
 * and advances index. Pull-to-refresh clears list and starts again from page 1, and load-more
 * fetches the next page. A tapped card whose type or direction is empty does nothing. Otherwise
 * direction goes to a screen chosen by type "1" to "4".
 */
package com.evdarex.mutualAid.activity.gx;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.EmptyUtils;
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
import com.evdarex.mutualAid.activity.adapter.MessageNoticeAdapter;
import com.evdarex.mutualAid.entity.JavaBean.MessagesBean;
import com.evdarex.mutualAid.entity.api.MessagesApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.views.ClassicsHeader;
import com.evdarex.mutualAid.views.EmptyRecyclerView;

import java.util.ArrayList;

public class SystemActivity extends ToolBarActivity {

    @BindView(R.id.rv_system_notice)
    EmptyRecyclerView mRvSystemNotice;
    private MessageNoticeAdapter mAdapter;
    /**
     * list holds every loaded notice in order. Adapter positions index straight into it because
     * the adapter is handed this same list.
     */
    private ArrayList<MessagesBean.MessageBean> list = new ArrayList<>();
    /**
     * index is the next page to request. It starts at 1, is reset on refresh, and moves on only
     * when a request succeeds.
     */
    private int index = 1;
    private int pageSize = 30;
    @BindView(R.id.empty)
    LinearLayout mEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system);
        ButterKnife.bind(this);
        setTitle(getString(R.string.system_notice));
        initReFresh();
        initRV();
        message();
    }

    private void initRV() {
        mRvSystemNotice.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRvSystemNotice.setLayoutManager(manager);
        // Keeps up to 30 off-screen item views cached, the same count as the page size.
        mRvSystemNotice.setItemViewCacheSize(30);
        mRvSystemNotice.setHasFixedSize(true);
        mRvSystemNotice.setNestedScrollingEnabled(false);
        // The adapter starts with no data; the first successful message() call supplies list
        // through setNewData.
        mAdapter = new MessageNoticeAdapter(R.layout.system_notice_item, null);
        mAdapter.setEnableLoadMore(true);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.card_view:
                        // check returns true when the notice cannot be opened, hence the negation.
                        if (!check(position)) {
                            // Types "1" and "4" both open MsgContentActivity with type 12. "1"
                            // passes direction as HTML under "html_content", while "4" passes it
                            // under "content". "2" loads direction as a URL in H5Activity, and "3"
                            // hands it to RedInfosActivity as "bagId". Other types do nothing.
                            switch (list.get(position).type) {
                                case "1":
                                    Intent intent = new Intent(SystemActivity.this, MsgContentActivity.class);
                                    intent.putExtra("type", 12);
                                    intent.putExtra("title", list.get(position).title);
                                    intent.putExtra("html_content", list.get(position).direction);
                                    startActivity(intent);
                                    break;
                                case "2":
                                    Intent zxIntent = new Intent(SystemActivity.this, H5Activity.class);
                                    zxIntent.putExtra("url", list.get(position).direction);
                                    zxIntent.putExtra("ADDR", list.get(position).title);
                                    startActivity(zxIntent);
                                    break;
                                case "3":
                                    Intent intentRedInfos = new Intent(SystemActivity.this, RedInfosActivity.class);
                                    intentRedInfos.putExtra("bagId", list.get(position).direction);
                                    startActivity(intentRedInfos);
                                    break;
                                case "4":
                                    Intent intentContent = new Intent(SystemActivity.this, MsgContentActivity.class);
                                    intentContent.putExtra("type", 12);
                                    intentContent.putExtra("title", list.get(position).title);
                                    intentContent.putExtra("content", list.get(position).direction);
                                    startActivity(intentContent);
                                    break;
                            }
                        }
                        break;
                }
            }
        });
        mRvSystemNotice.setAdapter(mAdapter);
        mRvSystemNotice.setEmptyView(mEmpty);
    }

    /**
     * Example: a notice with type "2" and an empty direction returns true, so tapping it does
     * nothing.
     */
    private boolean check(int position) {
        if (EmptyUtils.isEmpty(list.get(position).type)) {
            return true;
        }
        if (EmptyUtils.isEmpty(list.get(position).direction)) {
            return true;
        }
        return false;
    }

    private void initReFresh() {
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The request is posted on the layout's view after 100 ms. finishRefresh follows
                // as soon as the request is started, not when its reply arrives, because
                // doHttpDeal returns before the callback.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing and notifying first empties the screen at once, and index goes
                        // back to 1 so the reply refills from the first page.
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
                // Load-more waits 300 ms, then requests the page at the current index.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        message();
                        refreshLayout.finishLoadMore();
                    }
                }, 300);
            }

        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setHeaderHeight(60);
    }

    public void message() {
        MessagesApi api = new MessagesApi(this);
        api.setToken(AppApplication.getInfo().token);
        api.setType(1);
        api.setPage(index);
        api.setPageSize(pageSize);
        api.setShowProgress(false);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object object) {
                MessagesBean bean = (MessagesBean) object;
                // Replies are always appended; for a refresh the list was already emptied in the
                // refresh handler before the request.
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
