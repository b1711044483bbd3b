// Stand-in for SmartRefreshLayout's RefreshLayout (com.scwang.smartrefresh.layout.api.RefreshLayout):
// the pull-to-refresh / pull-to-load-more container as its callers use it.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void setRefreshHeader(RefreshHeader header);

    /** Height of the header (and of the pull needed to trigger) in dp. */
    void setHeaderHeight(float dp);

    /** Shows the header and calls onRefresh; false when a refresh or load is already running. */
    boolean autoRefresh();

    void finishRefresh();

    void finishLoadMore();

    ViewGroup getLayout();
}
