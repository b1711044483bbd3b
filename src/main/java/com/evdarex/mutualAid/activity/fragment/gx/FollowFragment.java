/*
 * Shows a paged list of users fetched from the fans-list API with type 1, supports pull-to-refresh
 * and load-more, and opens a personal page for a tapped user. initView wires the adapter, item
 * clicks and refresh callbacks and starts the first load. initData requests page `index`. Its
 * callback either replaces the list (page 1) or appends to it, then moves `index` forward.
 * `isFirst` keeps the initial load from finishing a refresh gesture that never started. Views are
 * bound in onCreateView and released in onDestroyView, so the callbacks check bound fields for
 * null before touching them.
 */
package com.evdarex.mutualAid.activity.fragment.gx;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.adapter.FollowAdapter;
import com.evdarex.mutualAid.activity.fragment.ViewPagerFragment;
import com.evdarex.mutualAid.activity.gx.PersonalPageActivity;
import com.evdarex.mutualAid.entity.JavaBean.FansListBean;
import com.evdarex.mutualAid.entity.api.FansListApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.views.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:关注
 */
@SuppressLint("ValidFragment")
public class FollowFragment extends ViewPagerFragment {
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refresh_view;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.empty)
    LinearLayout mEmpty;
    /**
     * Holds the ButterKnife binding; once onDestroyView calls unbind, the bound view fields read
     * null, which the request callbacks test.
     */
    Unbinder unbinder;

    private FollowAdapter mAdapter;
    /**
     * Next page number to request, counting from 1. A refresh resets it to 1, and a stored page
     * moves it on by one.
     */
    private int index = 1;
    private int pageSize = 30;
    /**
     * Stays true until the first page-1 response, success or error, arrives. That load came from
     * initView rather than a pull gesture, so there is no refresh indicator to finish.
     */
    private boolean isFirst = true;
    /**
     * Passed to the adapter in initView and changed in place; each change is followed by
     * notifyDataSetChanged.
     */
    public List<FansListBean.FansListsBean> mList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_follow, null);
        unbinder = ButterKnife.bind(this, rootView);

        // initView uses the bound fields, so it must run after ButterKnife.bind.
        initView();

        return rootView;
    }

    private void initView() {
        mAdapter = new FollowAdapter(mList, mActivity);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(mEmpty);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mActivity, PersonalPageActivity.class);
                // The click position indexes mList directly to read the tapped user's id.
                intent.putExtra("userId", mList.get(position).userId);
                startActivity(intent);
            }
        });
        // Only this first load asks for a progress display; refresh and load-more pass false.
        initData(true);

        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Going back to page 1 makes the response replace the list instead of appending to
                // it.
                index = 1;
                initData(false);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // index already points one past the last stored page, so this asks for the next
                // one.
                initData(false);
            }
        });
    }

    private void initData(boolean showProgress) {
        FansListApi fansListApi = new FansListApi(mActivity);
        fansListApi.setToken(AppApplication.getInfo().token);
        fansListApi.setType(1);
        fansListApi.setPage(index);
        fansListApi.setPageSize(pageSize);
        fansListApi.setShowProgress(showProgress);
        HttpManager.getInstance().doHttpDeal(fansListApi, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                // The pager may have let this page's view go while the request ran.
                if (mListView == null) {
                    return;
                }
                FansListBean response = (FansListBean) o;
                if (response.fansList.size() == 0) {
                    mEmpty.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    mEmpty.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
                // Page 1 replaces the whole list. Example: after a refresh, index is 1; a 30-item
                // reply becomes the list and index becomes 2, so the next load-more asks for page
                // 2.
                if (index == 1) {
                    if (!isFirst) {
                        // The success path passes SUCCEED, and onError passes FAIL.
                        refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                    isFirst = false;
                    mList.clear();
                    mList.addAll(response.fansList);
                    index++;
                } else {
                    // The load-more indicator is finished before the reply's contents are checked.
                    refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    // An empty later page leaves both the list and index unchanged, so the next
                    // load-more asks for the same page again.
                    if (response.fansList == null || response.fansList.size() == 0) {

                    } else {
                        mList.addAll(response.fansList);
                        index++;
                    }
                }
                mAdapter.notifyDataSetChanged();
                mListView.setEmptyView(mEmpty);
            }

            @Override
            public void onError(ApiException e) {
                mActivity.showToast(e.getDisplayMessage());
                if (refresh_view == null) {
                    return;
                }
                // index is not advanced on failure, so a retry asks for the same page. index 1
                // means the failed request was the initial load or a refresh.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
