/*
 * Shows a paged list of strategy entries fetched from the server, with pull-to-refresh and
 * load-more. initData requests page index with 30 items. A reply for page 1 replaces the list, and
 * later pages append to it. Tapping an entry opens its content as HTML inside MsgContentActivity
 * when its type is 0, and as a URL in H5Activity otherwise. Slide-back is switched off.
 */
package com.evdarex.mutualAid.activity.gx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.H5Activity;
import com.evdarex.mutualAid.activity.MsgContentActivity;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.activity.adapter.StrategyAdapter;
import com.evdarex.mutualAid.entity.JavaBean.GetStrategyBean;
import com.evdarex.mutualAid.entity.api.GetStrategyApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.views.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class StrategyActivity extends ToolBarActivity {
    private StrategyAdapter mAdapter;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refresh_view;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.empty)
    LinearLayout mEmpty;
    /**
     * index is the next page to request, starting at 1. It is reset to 1 on pull-to-refresh and
     * advanced only in the success callback.
     */
    private int index = 1;
    private int pageSize = 30;
    /**
     * isFirst marks the load started from code rather than by a pull gesture, so no refresh header
     * has to be finished for it.
     */
    private boolean isFirst = true;
    /**
     * The adapter is built on this same list, so it is changed in place and notifyDataSetChanged
     * redraws the rows.
     */
    public List<GetStrategyBean.StrategiesBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strategy);
        ButterKnife.bind(this);
        setTitle(getString(R.string.Strategy));
        initView();
    }

    private void initView() {
        mAdapter = new StrategyAdapter(mList, this);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(mEmpty);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.e("-------------"+mList.get(position).straType);
                // straType 0 treats content as HTML to render in the app. Any other value treats
                // content as a URL and passes the title under "ADDR".
                switch (mList.get(position).straType) {
                    case 0:
                        Intent intent = new Intent(StrategyActivity.this, MsgContentActivity.class);
                        intent.putExtra("type", 8);
                        intent.putExtra("html_content", mList.get(position).content);
                        startActivity(intent);
                        break;
                    default:
                        Intent zxIntent = new Intent(StrategyActivity.this, H5Activity.class);
                        zxIntent.putExtra("url", mList.get(position).content);
                        zxIntent.putExtra("ADDR", mList.get(position).title);
                        startActivity(zxIntent);
                        break;

                }
            }
        });
        // Only this first load shows a progress indicator; refresh and load-more use the pull
        // layout's own header and footer.
        initData(true);
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                index = 1;
                initData(false);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load-more keeps the current index, which already points at the page after the
                // last one loaded.
                initData(false);
            }
        });
    }


    private void initData(boolean showProgress) {
        GetStrategyApi api = new GetStrategyApi(this);
        api.setToken(AppApplication.getInfo().token);
        api.setPage(index);
        api.setPageSize(pageSize);
        api.setShowProgress(showProgress);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object object) {
                GetStrategyBean response = (GetStrategyBean) object;
                if (response.strategies.size() == 0) {
                    mEmpty.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    mEmpty.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
                // Example: the first load gets page 1 and index goes to 2, and a load-more gets
                // page 2 and index goes to 3. A load-more that returns nothing leaves index at 3,
                // so the next pull asks for page 3 again. A refresh sets index to 1, and its reply
                // replaces the whole list.
                if (index == 1) {
                    if (!isFirst) {
                        refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                    isFirst = false;
                    mList.clear();
                    mList.addAll(response.strategies);
                    index++;
                } else {
                    refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    if (response.strategies != null && response.strategies.size() != 0) {
                        mList.addAll(response.strategies);
                        index++;
                    }
                }
                mAdapter.notifyDataSetChanged();
                mListView.setEmptyView(mEmpty);
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                // index is not advanced on error, so the same page is retried. refreshFinish and
                // loadmoreFinish get FAIL here and SUCCEED on success.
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

    /**
     * These three hooks of the base activity report that the screen supports no swipe-back, and
     * name this activity as the one they concern.
     */
    @Override
    public boolean supportSlideBack() {
        return false;
    }

    @Override
    public boolean canBeSlideBack() {
        return false;
    }

    @Override
    public Activity getSlideActivity() {
        return this;
    }
}
