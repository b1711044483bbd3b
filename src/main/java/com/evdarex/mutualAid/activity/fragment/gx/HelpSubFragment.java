/*
 * Shows a paged list of help or share entries for one tag or search keyword, requested with the
 * device's location, and opens an entry's detail screen when its item is tapped. Pull-to-refresh
 * and load-more both reach getInfos through a delayed post. getInfos builds the request from the
 * fragment's fields and appends each non-empty page to list before handing it to the adapter.
 * Refresh and the bus events reset index to 1 and clear list first, so the next reply starts the
 * list over.
 */
package com.evdarex.mutualAid.activity.fragment.gx;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.MainActivity;
import com.evdarex.mutualAid.activity.adapter.HelpSubAdapter;
import com.evdarex.mutualAid.activity.fragment.ViewPagerFragment;
import com.evdarex.mutualAid.activity.gx.RedInfosActivity;
import com.evdarex.mutualAid.common.Constants;
import com.evdarex.mutualAid.entity.JavaBean.MarkTagBean;
import com.evdarex.mutualAid.entity.JavaBean.MutualAidBean;
import com.evdarex.mutualAid.entity.api.MutualAidsApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.eventbus.EventManager;
import com.evdarex.mutualAid.utils.eventbus.PostEvent;
import com.evdarex.mutualAid.views.ClassicsHeader;
import com.evdarex.mutualAid.views.WrapContentLinearLayoutManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class HelpSubFragment extends ViewPagerFragment {

    Unbinder unbinder;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_help_sub)
    RecyclerView mRvHelpSub;
    @BindView(R.id.llSearch)
    LinearLayout llSearch;
    @BindView(R.id.tvSearch)
    TextView tvSearch;

    private HelpSubAdapter mAdapter;
    private ArrayList<MutualAidBean.BagListBean> list = new ArrayList<>();
    /**
     * The event handlers can change this after construction, so one page may switch between the
     * two lists.
     */
    private int type = 1;                                                       //  帮忙 or 分享 类型
    /**
     * Next page to request, starting at 1. It advances only after a non-empty page is appended,
     * and goes back to 1 on refresh and on the reload events.
     */
    private int index = 1;
    /** Requests made; only the latest one's reply is shown (a tab switch and a sub-tag reload overlap). */
    private int requests;
    /**
     * Load-more keeps asking for further pages until one comes back empty; a short page does not
     * stop it.
     */
    private int pageSize = 10;
    private String search = "";                                                 //  首页发现搜索 传递的关键字
    /**
     * Only compared with and set to Constants.helpOrderBy by the event handlers; requests read
     * Constants.helpOrderBy directly.
     */
    private int order = 0;
    /**
     * Events carrying another tag id are ignored, and getInfos sends the two group-wide names as
     * an empty tag id.
     */
    private String tagId;
    private String subId;

    public HelpSubFragment() {
    }

    //  首页帮忙、分享请求帮忙分享接口，用关键字搜索
    @SuppressLint("ValidFragment")
    public HelpSubFragment(int type, String search) {
        // Search pages: the keyword replaces Constants.helpKeyWord in requests and keeps llSearch
        // visible, while tagId and subId stay null.
        this.type = type;
        this.search = search;
    }

    //  分享 和 帮忙 先请求上面的订阅,调用分享/帮忙接口
    @SuppressLint("ValidFragment")
    public HelpSubFragment(int type, String tagId, String subId) {
        // Tag pages: search stays empty, so requests use Constants.helpKeyWord and llSearch is
        // hidden once a reply arrives.
        this.type = type;
        this.tagId = tagId;
        this.subId = subId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help_sub, container, false);
        // Binding has to come before initView, which writes to tvSearch and configures the refresh
        // layout and the list.
        unbinder = ButterKnife.bind(this, view);
        EventManager.register(this);
        initView(view);
        return view;
    }

    private void initView(View view) {
        String data = "\"" + search + "\"";
        tvSearch.setText(data);
        // initReFresh ends with autoRefresh before initRV has made mAdapter. This is safe because
        // getInfos is only reached through a posted Runnable, which runs on the main thread after
        // this call returns.
        initReFresh();
        initRV();
    }


    /**
     * Sends one page request built from the current fields. Callers that want a fresh list reset
     * index to 1 and clear list before calling.
     */
    private void getInfos() {
        MutualAidsApi api = new MutualAidsApi(mActivity);
        //  纬度
        String lat = null;
        // A latitude of exactly 0 is taken as no fix, so the string last saved under "lat" is sent
        // instead; longitude below uses "lng" the same way.
        if (AppApplication.mInstance.getLat() == 0) {
            lat = SPUtils.getInstance().getString("lat");
        } else {
            lat = String.valueOf(AppApplication.mInstance.getLat());
        }

        //  经度
        String lng = null;
        if (AppApplication.mInstance.getLng() == 0) {
            lng = SPUtils.getInstance().getString("lng");
        } else {
            lng = String.valueOf(AppApplication.mInstance.getLng());
        }
        //  1、帮忙 or 2、分享
        api.setType(type);
        api.setLat(lat);
        api.setLng(lng);
        api.setKeyWord(Constants.helpKeyWord);
        //  发现页搜索
        if (!search.isEmpty()) {
            api.setKeyWord(search);
            LogUtils.e("设置搜索内容：" + search);
        }
        // The sort order is read from Constants.helpOrderBy at send time, not from the order
        // field.
        api.setOrderBy(String.valueOf(Constants.helpOrderBy));
        api.setSubId(subId);
        // Both group-wide tag names go out as an empty tag id; any other value, null included, is
        // sent as is.
        if ("共帮".equals(tagId) || "共享".equals(tagId)) {
            api.setTagId("");
        } else {
            api.setTagId(tagId);
        }
        api.setPage(index);
        api.setPageSize(pageSize);
        api.setShowProgress(false);
        // Each request is numbered before sending. For example, if request 3 is still out when a
        // refresh sends request 4, request 3's reply sees 3 != 4 and is dropped.
        final int request = ++requests;
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                if (request != requests) {
                    return;
                }
                MutualAidBean bean = (MutualAidBean) o;
                // An empty later page only toasts and leaves index and list unchanged, so the next
                // load-more asks for the same page again.
                if (index != 1 && null != bean.bagList && bean.bagList.size() == 0) {
                    showToast("没有更多数据...");
                } else {
                    if (search.isEmpty()) {
                        llSearch.setVisibility(View.GONE);
                    } else {
                        llSearch.setVisibility(View.VISIBLE);
                    }

                    // An empty first page shows the no-data or no-result layout, depending on
                    // whether this is a search page, and leaves index at 1.
                    if (index == 1 && bean.bagList.isEmpty()) {
                        if (search.isEmpty()) {
                            mAdapter.setEmptyView(R.layout.layout_empty_data, mRvHelpSub);
                        } else {
                            mAdapter.setEmptyView(R.layout.layout_empty_search, mRvHelpSub);
                        }
                    } else {
                        // Example: two pages of 10 give 20 items and index 3. list is passed whole
                        // each time, so the adapter shows everything loaded so far.
                        list.addAll(bean.bagList);
                        mAdapter.setNewData(list);
                        index++;
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    private void initReFresh() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reset before getInfos so the request asks for page 1 and the reply fills
                        // an emptied list.
                        index = 1;
                        list.clear();
                        getInfos();
                        // Called just after the request is sent, not when its reply arrives, so
                        // the header closes before the data shows.
                        refreshLayout.finishRefresh();
                    }
                }, 100);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // index is not touched here; the last non-empty reply already moved it to
                        // the next page.
                        getInfos();
                        refreshLayout.finishLoadMore();
                    }
                }, 300);
            }
        });

        mRefreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        mRefreshLayout.setHeaderHeight(48f);
        mRefreshLayout.autoRefresh();
    }

    private void initRV() {
        mRvHelpSub.setHasFixedSize(true);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRvHelpSub.setLayoutManager(manager);
        mRvHelpSub.setItemViewCacheSize(30);
        mRvHelpSub.setHasFixedSize(true);
        mRvHelpSub.setNestedScrollingEnabled(false);

        mAdapter = new HelpSubAdapter(R.layout.help_sub_item, null);

        mAdapter.setEnableLoadMore(true);
        mAdapter.setHeaderAndEmpty(true);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // position indexes the adapter's data. Any exception from the cast or item
                    // lookup is caught and printed, so a bad item does not end the click handler
                    // abruptly.
                    case R.id.help_sub_item:            //  帮助详情
                        try {
                            Intent intent = new Intent(mActivity, RedInfosActivity.class);
                            // The tapped entry's bagId is the one extra handed to
                            // RedInfosActivity.
                            intent.putExtra("bagId",
                                    ((MutualAidBean.BagListBean) adapter.getData().get(position)).bag.bagId);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });

        mRvHelpSub.setAdapter(mAdapter);

    }


    //  Toast 提示
    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }

    @Subscribe
    public void onEventMainThread(PostEvent event) {
        if (event == null)
            return;
        //  更新帮助分享列表
        switch (event.what) {
            case 1019:              //  订阅搜索，点击帮、分享刷新本页 :: 更新用户订阅标签
                // 1019 carries a MarkTagBean; the matching page takes its subId and reloads from
                // page 1 with the same type.
                MarkTagBean markTagBean = (MarkTagBean) event.object;
                if (markTagBean.tagId.equals(tagId)) {
                    mRefreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            subId = markTagBean.subId;
                            index = 1;
                            list.clear();
                            getInfos();
                        }
                    }, 100);
                }

                break;

            case 1024:          //  最新搜索
                // 1024 carries a tag id string; the matching page switches to type 1 and reloads
                // from page 1, while 1025 below does the same with type 2.
                String event_tagId = (String) event.object;
                if (event_tagId.equals(tagId)) {
                    if (order != Constants.helpOrderBy) {
                        order = Constants.helpOrderBy;
                    }
                    mRefreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            type = 1;
                            index = 1;
                            list.clear();
                            getInfos();
                        }
                    }, 100);
                }

                break;

            case 1025:        //  分享搜索，点击帮、分享刷新本页
                String event_share_tagId = (String) event.object;
                if (event_share_tagId.equals(tagId)) {
                    if (order != Constants.helpOrderBy) {
                        order = Constants.helpOrderBy;
                    }
                    mRefreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            index = 1;
                            type = 2;
                            list.clear();
                            getInfos();
                        }
                    }, 100);
                }

                break;

            case 1028:                                    //  刷新帮忙和分享的订阅
                String event_tagId_type = (String) event.object;
                if (event_tagId_type.equals(tagId)) {
                    // Unlike 1024 and 1025, this reloads only when order still differs from
                    // Constants.helpOrderBy, so a second 1028 with the order unchanged does
                    // nothing.
                    if (order != Constants.helpOrderBy) {
                        order = Constants.helpOrderBy;
                        mRefreshLayout.getLayout().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                index = 1;
                                // MainActivity.which equal to 1 picks type 1; any other value
                                // picks type 2.
                                if (MainActivity.which == 1) {
                                    type = 1;
                                } else {
                                    type = 2;
                                }
                                list.clear();
                                getInfos();
                            }
                        }, 100);

                    }
                }

                break;
        }


    }
}
