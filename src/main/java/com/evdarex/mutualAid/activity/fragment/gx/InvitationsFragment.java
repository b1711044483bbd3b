/*
 * Shows the users from the signed-in partner's info reply in a list, built like the income record
 * page but reading the users field. Each successful reply is also posted on the event bus as event
 * 1013 before the view check, so it goes out even when this page's view is gone. The first load
 * runs without a progress indicator, and load-more is switched off with an empty handler.
 */
package com.evdarex.mutualAid.activity.fragment.gx;

import android.annotation.SuppressLint;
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
import com.evdarex.mutualAid.activity.adapter.InvitationsAdapter;
import com.evdarex.mutualAid.activity.fragment.ViewPagerFragment;
import com.evdarex.mutualAid.entity.JavaBean.PartnerInfoBean;
import com.evdarex.mutualAid.entity.api.PartnerInfoApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.eventbus.EventManager;
import com.evdarex.mutualAid.views.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class InvitationsFragment extends ViewPagerFragment {

    @BindView(R.id.listView)
    ListView mListView;

    @BindView(R.id.refresh_view)
    PullToRefreshLayout refresh_view;

    @BindView(R.id.empty)
    LinearLayout mEmpty;

    private InvitationsAdapter mAdapter;
    /**
     * A value of 1 means the next reply replaces the list; the first success moves it to 2, and
     * only a pull-to-refresh sets it back.
     */
    private int index = 1;
    private int pageSize = 30;

    /**
     * Stays true until the first reply or error, so that load, which no pull started, skips
     * refreshFinish.
     */
    private boolean isFirst = true;

    /**
     * Changed in place and redrawn with notifyDataSetChanged; the adapter holds it from initView
     * on.
     */
    public List<PartnerInfoBean.UsersBean> mList = new ArrayList<>();
    Unbinder unbinder;

    public InvitationsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params from the XML are not applied.
        View view = inflater.inflate(R.layout.fragment_follow, null);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        mAdapter = new InvitationsAdapter(mList, mActivity);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(mEmpty);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // Unlike the income record page, the first load passes false, so no progress indicator
        // shows.
        initData(false);
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Back to 1 so the reply replaces the list.
                index = 1;
                initData(false);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
        refresh_view.setLoadMoreEnable(false);

    }

    /**
     * Requests the partner info for the current token; it sends no page number, so every call asks
     * for the same full set of users.
     */
    private void initData(boolean showProgress) {
        PartnerInfoApi api = new PartnerInfoApi(mActivity);
        api.setToken(AppApplication.getInfo().token);
        api.setShowProgress(showProgress);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                PartnerInfoBean response = (PartnerInfoBean) o;
                // Event 1013 carries the whole PartnerInfoBean, not just the users.
                EventManager.post(1013, response);
                // The pager may have let this page's view go while the request ran.
                if (mListView == null) {
                    return;
                }
                // An empty users list shows mEmpty in place of the list.
                if (response.users.size() == 0) {
                    mEmpty.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    mEmpty.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
                if (index == 1) {
                    if (!isFirst) {
                        refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                    isFirst = false;
                    mList.clear();
                    mList.addAll(response.users);
                    index++;
                } else {
                    // Success passes SUCCEED to the finish calls, and onError passes FAIL.
                    refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    if (response.users != null && response.users.size() != 0) {
                        mList.addAll(response.users);
                        index++;
                    }
                }
                mAdapter.notifyDataSetChanged();
                mListView.setEmptyView(mEmpty);
            }

            @Override
            public void onError(ApiException e) {
                // The toast shows even after the view is gone; only the finish calls are skipped
                // then.
                mActivity.showToast(e.getDisplayMessage());
                if (refresh_view == null) {
                    return;
                }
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
        // unbind sets the bound views to null, which is what the null checks in the reply handlers
        // look for.
        unbinder.unbind();
    }
}
