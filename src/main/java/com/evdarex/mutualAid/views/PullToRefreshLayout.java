package com.evdarex.mutualAid.views;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/**
 * A list holder that refreshes when pulled down at the top and loads more when pulled up at the
 * bottom; the screen reports each end with refreshFinish / loadmoreFinish.
 */
public class PullToRefreshLayout extends SmartRefreshLayout {
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private boolean loadMoreEnable = true;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRefreshHeader(new ClassicsHeader(context));
        setHeaderHeight(60);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                listener.onRefresh(PullToRefreshLayout.this);
            }
        });
        setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (loadMoreEnable) {
                    listener.onLoadMore(PullToRefreshLayout.this);
                } else {
                    finishLoadMore();
                }
            }
        });
    }

    /** Ends a refresh; SUCCEED or FAIL. */
    public void refreshFinish(int result) {
        finishRefresh();
    }

    /** Ends a load; SUCCEED or FAIL. */
    public void loadmoreFinish(int result) {
        finishLoadMore();
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }
}
