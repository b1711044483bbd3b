/*
 * Shows earnings for the region given by the intent's province, city and district extras: a header
 * with totals and two tabs over one ListView, which holds bag rows or box rows. Each load sends
 * the token and region, writes the totals into the header, fills both lists and notifies both
 * adapters, whichever one is attached. Pull-to-refresh and load-more call the same load. index and
 * isFirst decide which list rule applies and which refresh animation to close. Tapping a tab swaps
 * the ListView's adapter and recolors the tab labels.
 */
package com.evdarex.mutualAid.activity.gx;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.activity.adapter.LordInfoBagsBeanAdapter;
import com.evdarex.mutualAid.activity.adapter.LordInfoBoxsBeanAdapter;
import com.evdarex.mutualAid.common.Constants;
import com.evdarex.mutualAid.entity.JavaBean.LordInfoBean;
import com.evdarex.mutualAid.entity.api.LordInfoApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.listener.OnMultiClickListener;
import com.evdarex.mutualAid.utils.UIUtils;
import com.evdarex.mutualAid.views.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 我的收益
 */
public class MyApplicationActivity extends ToolBarActivity {

    /**
     * index is the page counter. At 1 the next response replaces both lists; above 1 it replaces
     * the lists it has rows for.
     * It is reset to 1 on pull refresh and incremented after every successful response.
     */
    private int index = 1;
    private int pageSize = 30;
    /**
     * Stays true until the first load ends, whether it succeeds or fails. That load comes from
     * onCreate rather than a pull, so no refresh animation is running for it to finish.
     */
    private boolean isFirst = true;
    /**
     * Header views are looked up in addHeader and rewritten by initCome on every successful load.
     */
    private TextView incomeSum;
    private TextView incomeTodayBag;
    private TextView incomeBag;
    private TextView incomeTodayBox;
    private TextView incomeBox;
    private TextView province;

    @BindView(R.id.refresh_view)
    PullToRefreshLayout refresh_view;
    @BindView(R.id.listView)
    ListView mListView;

    /**
     * The adapters are built over these lists in initView. Each load clears and refills them in
     * place instead of reassigning them, then notifies the adapters.
     */
    public List<LordInfoBean.BoxsBean> mList2 = new ArrayList<>();
    public List<LordInfoBean.BagsBean> mList1 = new ArrayList<>();
    private LordInfoBoxsBeanAdapter mAdapter2;
    private LordInfoBagsBeanAdapter mAdapter1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_application);
        ButterKnife.bind(this);
        setTitle(getString(R.string.MyApplication));
        initView();
    }

    /**
     * Both slide-back hooks answer false for this screen, and getSlideActivity names this
     * activity.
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

    private void initView() {
        // mAdapter2 shows boxes and mAdapter1 shows bags. mAdapter1 is attached first, so bag rows
        // show until the grid tab is tapped.
        mAdapter2 = new LordInfoBoxsBeanAdapter(mList2, this);
        mAdapter1 = new LordInfoBagsBeanAdapter(mList1, this);
        mListView.setAdapter(mAdapter1);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // addHeader must run before initData, because initCome writes into the TextViews that
        // addHeader looks up.
        addHeader();
        initData(true);

        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Resetting index to 1 makes the next reply replace both lists and close the
                // refresh animation rather than the load-more one.
                index = 1;
                initData(false);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Leaves index as it stands. After any success it is at least 2, so the reply
                // takes the load-more branch.
                initData(false);
            }
        });

    }

    private void addHeader() {
        View headView = getLayoutInflater().inflate(R.layout.layout_myapplication_head, null);
        province = (TextView) headView.findViewById(R.id.province);
        incomeSum = (TextView) headView.findViewById(R.id.incomeSum);
        incomeTodayBag = (TextView) headView.findViewById(R.id.incomeTodayBag);
        incomeBag = (TextView) headView.findViewById(R.id.incomeBag);
        incomeTodayBox = (TextView) headView.findViewById(R.id.incomeTodayBox);
        incomeBox = (TextView) headView.findViewById(R.id.incomeBox);
        TextView tv_red = (TextView) headView.findViewById(R.id.tv_red);
        View v_red = headView.findViewById(R.id.v_red);
        TextView tv_grid = (TextView) headView.findViewById(R.id.tv_grid);
        View v_grid = headView.findViewById(R.id.v_grid);
        LinearLayout lin_grid = (LinearLayout) headView.findViewById(R.id.lin_grid);
        LinearLayout lin_red = (LinearLayout) headView.findViewById(R.id.lin_red);
        // Red tab: highlights its own label and underline, dims the grid tab, and attaches the
        // bags adapter. Rows already in mList1 show without a new request.
        lin_red.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                tv_red.setTextColor(UIUtils.getColor(R.color.colorPrimary));
                tv_grid.setTextColor(UIUtils.getColor(R.color.black));
                v_red.setVisibility(View.VISIBLE);
                v_grid.setVisibility(View.GONE);
                mListView.setAdapter(mAdapter1);
                mAdapter1.notifyDataSetChanged();
            }
        });

        // The grid tab mirrors the red one and attaches the boxes adapter over mList2.
        lin_grid.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                tv_red.setTextColor(UIUtils.getColor(R.color.black));
                tv_grid.setTextColor(UIUtils.getColor(R.color.colorPrimary));
                v_red.setVisibility(View.GONE);
                v_grid.setVisibility(View.VISIBLE);
                mListView.setAdapter(mAdapter2);
                mAdapter2.notifyDataSetChanged();
            }
        });

        // The inflated header becomes the list's first row and scrolls with the rows.
        mListView.addHeaderView(headView);

    }

    /**
     * Every call rereads the region from the intent, so refresh and load-more ask for the same
     * region as the first load.
     */
    private void initData(boolean showProgress) {
        LordInfoApi api = new LordInfoApi(this);
        api.setToken(AppApplication.getInfo().token);
        api.setProvince(getIntent().getStringExtra(Constants.province));
        api.setCity(getIntent().getStringExtra(Constants.city));
        api.setDistrict(getIntent().getStringExtra(Constants.district));
        api.setShowProgress(showProgress);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {

            @Override
            public void onNext(Object o) {
                LordInfoBean response = (LordInfoBean) o;
                initCome(response);

                // Trace: the onCreate load has index 1 and isFirst true, so refreshFinish is
                // skipped, both lists are replaced and index becomes 2. A load-more then takes the
                // else branch and index becomes 3. A pull sets index back to 1, and its reply
                // calls refreshFinish(SUCCEED).
                if (index == 1) {
                    if (!isFirst) {
                        refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                    isFirst = false;
                    mList1.clear();
                    // A null array leaves the list empty after the clear.
                    if (response.bags != null) {
                        mList1.addAll(response.bags);
                    }
                    mList2.clear();
                    if (response.boxs != null) {
                        mList2.addAll(response.boxs);
                    }
                    index++;
                } else {
                    // lordInfo takes no page and answers every row each time, so a later load
                    // replaces the arrays that are non-null and non-empty.
                    refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    if (response.bags != null && response.bags.size() != 0) {
                        mList1.clear();
                        mList1.addAll(response.bags);
                    }

                    if (response.boxs != null && response.boxs.size() != 0) {
                        mList2.clear();
                        mList2.addAll(response.boxs);
                    }
                    index++;
                }
                // Both adapters are notified because both lists may have changed, not just the one
                // on screen.
                mAdapter1.notifyDataSetChanged();
                mAdapter2.notifyDataSetChanged();
            }

            @Override
            public void onError(ApiException e) {
                // index is not incremented on failure, so a failed first load leaves it at 1.
                showToast(e.getDisplayMessage());

                // Failures end the same animation a success would, passing FAIL where success
                // passes SUCCEED.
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

    private void initCome(LordInfoBean response) {
        // The location line joins province, city and district with no separator; for example "A",
        // "B", "C" gives "ABC". String concatenation writes a null part as "null".
        province.setText(response.province + response.city + response.district);
        incomeSum.setText(response.incomeSum);
        incomeTodayBag.setText(response.incomeTodayBag);
        incomeBag.setText(response.incomeBag);
        incomeTodayBox.setText(response.incomeTodayBox);
        incomeBox.setText(response.incomeBox);
    }
}
