/*
 * Lists the user's collected items page by page from the server: pull-to-refresh reloads from page
 * 1 and load-more appends the next page. index holds the next page to request and decides, in each
 * response, whether the list is replaced or extended. isFirst keeps the initial load, which no
 * pull gesture started, from calling refreshFinish. Tapping a row opens RedInfosActivity with that
 * row's sourceId as the bagId extra.
 */
package com.evdarex.mutualAid.activity.gx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.activity.adapter.CollectionAdapter;
import com.evdarex.mutualAid.entity.JavaBean.CollectListBean;
import com.evdarex.mutualAid.entity.api.CollectListApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.views.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends ToolBarActivity {

    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.empty)
    LinearLayout mEmpty;
    private CollectionAdapter mAdapter;
    /**
     * Next 1-based page to request. For example, the first load asks for page 1 and moves index to
     * 2; a load-more that returns items moves it to 3; an empty page 3 leaves it at 3, so the next
     * load-more asks for page 3 again.
     */
    private int index = 1;
    private int pageSize = 30;
    /**
     * True until the first response or error arrives, which covers the load started from initView.
     */
    private boolean isFirst = true;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refresh_view;

    /**
     * Backing list shared with CollectionAdapter; it is changed in place so the adapter keeps
     * working on the same instance.
     */
    public List<CollectListBean.CollectListsBean> mList = new ArrayList<CollectListBean.CollectListsBean>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        ButterKnife.bind(this);
        setTitle(R.string.collection);
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        mAdapter = new CollectionAdapter(mList, this);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(mEmpty);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CollectionActivity.this, RedInfosActivity.class);
                // position indexes mList directly because the list has no header rows.
                intent.putExtra("bagId", mList.get(position).sourceId);
                startActivity(intent);
            }
        });

        // Only this first load shows the request's progress indicator; refresh and load-more pass
        // false.
        initData(true);
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Resetting index makes the next response take the replace branch instead of
                // appending.
                index = 1;
                initData(false);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                initData(false);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData(boolean isShowProgress) {
        CollectListApi listApi = new CollectListApi(this);
        listApi.setToken(AppApplication.getInfo().token);
        listApi.setPage(index);
        listApi.setPageSize(pageSize);
        listApi.setShowProgress(isShowProgress);
        HttpManager.getInstance().doHttpDeal(listApi, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                CollectListBean info = (CollectListBean) o;

                if (info.collectList.size() == 0) {

                    mEmpty.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    mEmpty.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }

                // Page 1 replaces the whole list, so a refresh drops pages loaded earlier. index
                // moves past page 1 even when that page is empty.
                if (index == 1) {
                    if (!isFirst)
                        refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
                    isFirst = false;
                    mList.clear();
                    mList.addAll(info.collectList);
                    index++;
                } else {
                    refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);

                    if (info.collectList != null && info.collectList.size() != 0) {
                        mList.addAll(info.collectList);
                        index++;
                    }
                }

                // One notify after either branch redraws the list with its new contents.
                mAdapter.notifyDataSetChanged();
                mListView.setEmptyView(mEmpty);
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                // A failure leaves index unchanged, so the same page is retried. The finish calls
                // get SUCCEED on success and FAIL on failure.
                if (index == 1) {
                    if (!isFirst)
                        refresh_view.refreshFinish(PullToRefreshLayout.FAIL);
                    isFirst = false;
                } else {
                    refresh_view.loadmoreFinish(PullToRefreshLayout.FAIL);
                }
            }
        });
    }
}
