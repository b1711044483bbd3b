/*
 * Shows one tab of the coupon list as a paged, pull-to-refresh list whose server filter is the tab
 * position. The position comes from the constructor, is restored from the arguments, and goes both
 * to CouponAdapter and into the request type. initView binds the list, loads page 1 with a
 * progress indicator, and wires pull-down to reload page 1 and pull-up to fetch the next page. The
 * response callback either replaces or extends mList and advances index. Tapping a coupon opens
 * one dialog at a time with its remark.
 */
package com.evdarex.mutualAid.activity.fragment.gx;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.adapter.CouponAdapter;
import com.evdarex.mutualAid.activity.fragment.ViewPagerFragment;
import com.evdarex.mutualAid.entity.JavaBean.CouponListBean;
import com.evdarex.mutualAid.entity.api.MyCouponListApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.DialogUtils;
import com.evdarex.mutualAid.views.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CouponFragment extends ViewPagerFragment {
    /**
     * unbind in onDestroyView sets the bound views to null, which is why the network callbacks
     * check them first.
     */
    Unbinder unbinder;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refresh_view;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.empty)
    LinearLayout mEmpty;
    private CouponAdapter mAdapter;
    /**
     * Next page to request, starting at 1; it rises only after a successful load, so a failed
     * load-more retries the same page.
     */
    private int index = 1;
    private int pageSize = 30;
    /**
     * True until the first response or error arrives, marking the initial load that no pull
     * gesture started.
     */
    private boolean isFirst = true;

    public List<CouponListBean.MyCouponListBean> mList = new ArrayList<>();
    private int position;

    public CouponFragment() {
    }

    /**
     * position is kept in a field and in the arguments, which a fragment the system re-creates
     * through the empty constructor gets back.
     */
    @SuppressLint("ValidFragment")
    public CouponFragment(int position) {
        this.position = position;
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon, container, false);
        unbinder = ButterKnife.bind(this, view);
        if (getArguments() != null) {
            // The arguments win over the field, so an instance re-created through the empty
            // constructor gets its tab back.
            position = getArguments().getInt("position");
        }
        initView();
        return view;
    }

    public void showToast(String str) {
        Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows one toast each for positions 0, 1 and 2; any other position shows nothing.
     */
    public void changeFragment(int position) {
        switch (position) {
            case 0:
                showToast("可使用");
                break;
            case 1:
                showToast("已使用");
                break;
            case 2:
                showToast("已失效");
                break;
        }
    }

    private void initView() {

        // The adapter shares mList, so list changes show up after notifyDataSetChanged.
        mAdapter = new CouponAdapter(mList, mActivity, position);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(mEmpty);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position parameter here is the tapped row, not the tab field. A tap while a
                // dialog is open does nothing, and dismissing clears the field so the next tap can
                // open one.
                if (alertDialog == null) {
                    alertDialog = DialogUtils.showBuyInfo(mActivity, "", mList.get(position).remark);
                    alertDialog.setCancelable(false);
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            alertDialog = null;
                        }
                    });
                }

            }
        });
        // Only this first load shows the progress indicator; loads started by a pull pass false.
        initData(true);
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Resetting index makes the response take the replace branch instead of appending.
                index = 1;
                initData(false);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Requests the current index, which is the page after the last one loaded.
                initData(false);
            }
        });
    }

    private void initData(boolean showProgress) {

        MyCouponListApi api = new MyCouponListApi(this.mActivity);
        api.setToken(AppApplication.getInfo().token);
        api.setType(position);
        api.setTagId("");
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
                CouponListBean response = (CouponListBean) o;

                if (response.myCouponList.size() == 0) {
                    mEmpty.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    mEmpty.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
                // Page 1 replaces the list. For example, after pages 1 and 2 have loaded, index is
                // 3; a pull-down sets it to 1, this branch clears mList, adds page 1 and leaves
                // index at 2.
                if (index == 1) {
                    if (!isFirst) {
                        refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                    isFirst = false;
                    mList.clear();
                    mList.addAll(response.myCouponList);

                    index++;
                } else {
                    // The pull layout receives SUCCEED on success and FAIL on error.
                    refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    // An empty page leaves index unchanged, so the next pull-up asks for the same
                    // page again.
                    if (response.myCouponList != null && response.myCouponList.size() != 0) {
                        mList.addAll(response.myCouponList);
                        index++;
                    }
                }
                mAdapter.notifyDataSetChanged();
                mListView.setEmptyView(mEmpty);
            }

            @Override
            public void onError(ApiException e) {
                // The toast comes before the view check because it needs only the activity.
                mActivity.showToast(e.getDisplayMessage());
                if (refresh_view == null) {
                    return;
                }
                // index still names the page that failed, so it tells whether a refresh or a
                // load-more was running.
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
     * Holds the open coupon dialog, or null when none is shown.
     */
    private AlertDialog alertDialog;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
