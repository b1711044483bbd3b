/*
 * Lists the user's cash withdrawal records page by page, with a pull-to-refresh layout for
 * reloading and loading more. initView attaches the adapter to mList and fetches page 1 with a
 * progress indicator; later pulls fetch without one. The response handler uses index to tell a
 * first page, which replaces mList, from a later page, which is appended, and then advances index.
 * isFirst marks the initial load, which no pull gesture started and so has no refresh animation to
 * finish.
 */
package com.evdarex.mutualAid.activity.gx;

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
import com.evdarex.mutualAid.activity.adapter.MyWalletAdapter;
import com.evdarex.mutualAid.entity.JavaBean.WalletBean;
import com.evdarex.mutualAid.entity.api.DrawCashListApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.views.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现明细 CashDetailsActivity
 */
public class CashDetailsActivity extends ToolBarActivity {

    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refresh_view;
    /**
     * The next page to request. A value of 1 means the next successful response replaces the whole
     * list instead of appending to it.
     */
    private int index = 1;
    private int pageSize = 30;
    private MyWalletAdapter mAdapter;
    @BindView(R.id.empty)
    LinearLayout mEmpty;
    /**
     * Stays true only until the first page-1 response or error arrives.
     */
    private boolean isFirst = true;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    public List<WalletBean.DetailsBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_details);
        ButterKnife.bind(this);
        setTitle(R.string.cash_details);
        initView();
    }

    private void initView() {
        mAdapter = new MyWalletAdapter(mList, CashDetailsActivity.this);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(mEmpty);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        initData(true);
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Resetting index sends the response down the page-1 branch, which clears mList.
                // Example: after two pages index is 3; a pull sets it to 1, the response replaces
                // mList with fresh rows, and index becomes 2.
                index = 1;
                initData(false);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // No reset here, so the page at the current index is requested and appended.
                initData(false);
            }
        });
    }

    private void initData(boolean isRefresh) {
        DrawCashListApi drawCashListApi = new DrawCashListApi(CashDetailsActivity.this);
        drawCashListApi.setToken(AppApplication.getInfo().token);
        drawCashListApi.setPage(index);
        drawCashListApi.setPageSize(pageSize);
        drawCashListApi.setShowProgress(isRefresh);
        HttpManager.getInstance().doHttpDeal(drawCashListApi, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                WalletBean response = (WalletBean) o;
                if (response.drawCashList.size() == 0) {
                    mEmpty.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    mEmpty.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
                // index == 1 here means this response answers either the initial load or a
                // pull-to-refresh.
                if (index == 1) {
                    if (!isFirst) {
                        refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                    isFirst = false;
                    mList.clear();
                    mList.addAll(response.drawCashList);
                    index++;
                } else {
                    refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    // A later page that comes back empty leaves index unchanged, so the next
                    // load-more asks for the same page again.
                    if (response.drawCashList != null && response.drawCashList.size() != 0) {
                        mList.addAll(response.drawCashList);
                        index++;
                    }
                }
                mAdapter.notifyDataSetChanged();
                mListView.setEmptyView(mEmpty);
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                // index is left as it was, so a retry requests the same page. The finish calls get
                // FAIL here, where the success path passes SUCCEED.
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
