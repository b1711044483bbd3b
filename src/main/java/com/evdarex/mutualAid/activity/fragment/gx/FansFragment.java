/*
 * Lists the entries returned by FansListApi as a paged, pull-to-refresh list, and opens
 * PersonalPageActivity for the tapped row's userId. initView binds the adapter, loads page 1 with
 * a progress indicator, and wires pull-down to reload page 1 and pull-up to fetch the next page.
 * index holds the next page to ask for, and isFirst marks the initial load. The response callback
 * replaces mList on page 1 and appends to it otherwise.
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

@SuppressLint("ValidFragment")
public class FansFragment extends ViewPagerFragment {
    /**
     * unbind in onDestroyView sets the bound views to null; the response callbacks check for that
     * before touching them.
     */
    Unbinder unbinder;

    @BindView(R.id.refresh_view)
    PullToRefreshLayout refresh_view;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.empty)
    LinearLayout mEmpty;
    /**
     * Next page to request; it advances only after a successful, non-empty load.
     */
    private int index = 1;
    /**
     * Both refresh and load-more ask for this many rows.
     */
    private int pageSize = 30;

    public FansFragment() {

    }

    private FollowAdapter mAdapter;
    private boolean isFirst = true;
    public List<FansListBean.FansListsBean> mList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout_* attributes of the layout's root element are not applied.
        View v = inflater.inflate(R.layout.fragment_follow, null);
        unbinder = ButterKnife.bind(this, v);
        initView();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void initView() {
        mAdapter = new FollowAdapter(mList, mActivity);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(mEmpty);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(mActivity, PersonalPageActivity.class);
                // position is the tapped row and indexes mList, the same list the adapter shows.
                intent.putExtra("userId", mList.get(position).userId);
                startActivity(intent);
            }
        });
        // Only this first load shows a progress indicator; pull-triggered loads pass false.
        initData(true);
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

                // Going back to page 1 makes the response replace the list rather than append.
                index = 1;
                initData(false);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Asks for the current index, one past the last page loaded.
                initData(false);
            }
        });
    }

    private void initData(boolean showProgress) {
        FansListApi api = new FansListApi(mActivity);
        api.setToken(AppApplication.getInfo().token);
        api.setType(2);
        api.setPage(index);
        api.setPageSize(pageSize);
        api.setShowProgress(showProgress);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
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
                if (index == 1) {
                    // The initial load was not started by a pull, so there is no refresh to
                    // finish. Later refreshes are finished with SUCCEED or FAIL.
                    if (!isFirst) {
                        refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                    isFirst = false;
                    mList.clear();
                    mList.addAll(response.fansList);

                    // For example, after pages 1 and 2 have loaded, index is 3; a pull-down resets
                    // it to 1, this branch replaces mList with page 1, and index ends at 2.
                    index++;
                } else {
                    refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    // An empty page keeps index, so the next pull-up requests the same page.
                    if (response.fansList != null && response.fansList.size() != 0) {
                        mList.addAll(response.fansList);
                        index++;
                    }
                }
                mAdapter.notifyDataSetChanged();
                mListView.setEmptyView(mEmpty);
            }

            @Override
            public void onError(ApiException e) {
                // The toast needs only the activity, so it comes before the view check.
                mActivity.showToast(e.getDisplayMessage());
                if (refresh_view == null) {
                    return;
                }
                // index still names the failed page, which tells whether a refresh or a load-more
                // was running.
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
