/*
 * Loads the user's public red packets page by page from two APIs and shows them in one ListView
 * under a money summary header. The pull-to-refresh layout and the events from EventManager drive
 * the flow. Refresh resets the page counter to 1, load-more asks for the current counter, and type
 * decides whether initData or initMySendBagData runs. Both loaders share index, isFirst and the
 * header views, so switching type through an event resets index before loading. The activity
 * registers for events in onCreate and unregisters in onDestroy.
 */
package com.evdarex.mutualAid.activity.gx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.activity.adapter.MyReceiveBagListAdapter;
import com.evdarex.mutualAid.activity.adapter.MySendBagListAdapter;
import com.evdarex.mutualAid.entity.JavaBean.MyReceiveBagListBean;
import com.evdarex.mutualAid.entity.JavaBean.MySendBagListBean;
import com.evdarex.mutualAid.entity.api.MyReceiveBagListApi;
import com.evdarex.mutualAid.entity.api.MySendBagListApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.eventbus.EventManager;
import com.evdarex.mutualAid.utils.eventbus.PostEvent;
import com.evdarex.mutualAid.views.PullToRefreshLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Public red packet list with a shared header, showing either received packets (type 1,
 * mReceiveList) or sent packets (type 2, mSendList); events 1005 and 1006 switch between them.
 */
public class GetPublicRedActivity extends ToolBarActivity {
    private TextView tv_dor;
    private TextView tv_up_totalMoney;
    private TextView tv_up_mostMoney;
    private TextView tv_down_totalMoney;
    private TextView tv_down_mostMoney;
    private int      type      = 1;        // 1:收取公益红包  2:发放的公益红包
    /**
     * Next page to request, starting at 1; it advances only after a successful non-empty load,
     * e.g. after page 1 it is 2, so a load-more asks for page 2.
     */
    private int index = 1;//当前页数
    private int pageSize = 30;//请求个数
    /**
     * True until the first response or error; the first load starts from onCreate, not from a
     * pull, so no refresh animation is finished for it.
     */
    private boolean isFirst = true;
    /**
     * The lists are never reassigned, only cleared and appended, so the objects handed to the
     * adapters in initView stay the ones being filled.
     */
    public List<MyReceiveBagListBean.BagListBean>                   mReceiveList    = new ArrayList<>();       //接收公益红包列表
    public List<MySendBagListBean.BagListBean>                   mSendList    = new ArrayList<>();       //发放公益红包列表
    private MyReceiveBagListAdapter mReceiveAdapter;
    private MySendBagListAdapter mSendAdapter;
    /**
     * -1 until a row is opened; event 1034 only applies when it is set and the sent list shows.
     */
    private int             currentPosition   = -1;

    @BindView(R.id.listView)
    ListView mListView;


    @BindView(R.id.refresh_view)
    PullToRefreshLayout refresh_view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_public_red);
        ButterKnife.bind(this);
        // Registration is needed for onEventMainThread to receive the 1005, 1006 and 1034 events;
        // onDestroy undoes it.
        EventManager.register(this);
        setTitle("");
        // Shows the view returned by the base class's getLin_bar_recharge, under an empty title.
        getLin_bar_recharge().setVisibility(View.VISIBLE);
        initView();
    }

    private void initView() {
        mReceiveAdapter = new MyReceiveBagListAdapter(mReceiveList,this);
        mSendAdapter = new MySendBagListAdapter(mSendList,this);
        // The list starts on the received adapter to match the initial type of 1.
        mListView.setAdapter(mReceiveAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header added by addHeader, so a tap on it does nothing and row
                // positions are shifted by one, e.g. position 3 reads list item 2.
                if (position==0){

                }else{
                    // The view passed here is the clicked row, so the row's own id picks the
                    // action; other ids do nothing.
                    switch (view.getId()){
                        case R.id.lin_loc:
                            // The received row's coordinates go to the map screen as the extras
                            // LAT and LNG.
                            Intent intent = new Intent(GetPublicRedActivity.this,RedLocationActivity.class);
                            intent.putExtra("LAT", mReceiveList.get(position-1).lat);
                            intent.putExtra("LNG", mReceiveList.get(position-1).lng);
                            startActivity(intent);
                            break;
                        case R.id.lin_collection:
                            // Remembered, though event 1034 updates only rows of the sent list.
                            currentPosition = position-1;
                            LogUtils.e("点击  当前位置==========="+ currentPosition);
                            Intent intent1 = new Intent(GetPublicRedActivity.this,RedInfosActivity.class);
                            // The red packet details screen is opened with the row's bagId.
                            intent1.putExtra("bagId", mReceiveList.get(position-1).bagId);
                            startActivity(intent1);
                            break;
                    }
                }

            }
        });
        addHeader();
        // The first page is loaded with a progress indicator; later pull gestures load without
        // one.
        initData(true);
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Refresh restarts from page 1 so the response replaces the list instead of
                // appending to it.
                index = 1;
                if (type == 1) {
                    initData(false);
                }else {
                    initMySendBagData(false);
                }
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load-more keeps index, which already points to the page after the last one
                // loaded.
                if (type == 1) {
                    initData(false);
                } else {
                    initMySendBagData(false);
                }
            }
        });
    }

    /**
     * The loaders write into this header's text views, and the click handlers assume the header
     * sits at position 0.
     */
    private void addHeader() {
        View headView = getLayoutInflater().inflate(R.layout.layout_getpublic_head, null);
        tv_up_mostMoney = (TextView) headView.findViewById(R.id.tv_up_mostMoney);
        tv_down_mostMoney = (TextView) headView.findViewById(R.id.tv_down_mostMoney);
        tv_up_totalMoney = (TextView) headView.findViewById(R.id.tv_up_totalMoney);
        tv_down_totalMoney = (TextView) headView.findViewById(R.id.tv_down_totalMoney);
        tv_dor = (TextView) headView.findViewById(R.id.tv_dor);
        mListView.addHeaderView(headView);
    }

    private void initData(boolean isShowProgress) {
        MyReceiveBagListApi api = new MyReceiveBagListApi(this);
        // Each request carries the current user's token, the page number and the fixed page size
        // of 30.
        api.setToken(AppApplication.getInfo().token);
        api.setPage(index);
        api.setPageSize(pageSize);
        api.setShowProgress(isShowProgress);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object object) {
                MyReceiveBagListBean response = (MyReceiveBagListBean) object;
                tv_dor.setVisibility(View.VISIBLE);
                DecimalFormat df = new DecimalFormat("######0.00");
                // Received totals go to the header exactly as the server sent them, with no
                // formatting.
                tv_up_totalMoney.setText(response.totalMoney);
                tv_up_mostMoney.setText(response.mostMoney);
                // On success SUCCEED is passed to the finish calls, and on failure FAIL.
                if (index == 1) {
                    // The very first load has no pull in progress, so only later page-1 loads end
                    // the refresh animation.
                    if (!isFirst){
                        refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                    isFirst = false;
                    // Page 1 replaces the whole list, and index then becomes 2 for the next
                    // load-more.
                    mReceiveList.clear();
                    mReceiveList.addAll(response.bagList);
                    index++;
                } else {
                    refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    // An empty or null later page adds nothing and keeps index, so the next
                    // load-more asks for the same page again.
                    if (response.bagList == null || response.bagList.size() == 0) {
                    } else {
                        mReceiveList.addAll(response.bagList);
                        index++;
                    }
                }
                mReceiveAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                // A failure keeps index, so a retry asks for the same page; a page-1 failure ends
                // the refresh animation, and a later one ends the load-more animation.
                if (index == 1) {
                    if (!isFirst){
                        refresh_view.refreshFinish(PullToRefreshLayout.FAIL);
                    }
                    isFirst = false;
                } else {
                    refresh_view.loadmoreFinish(PullToRefreshLayout.FAIL);
                }
            }
        });
    }

    private void initMySendBagData(boolean isShowProgress) {
        MySendBagListApi api = new MySendBagListApi(this);
        api.setToken(AppApplication.getInfo().token);
        api.setPage(index);
        api.setPageSize(pageSize);
        api.setShowProgress(isShowProgress);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object object) {
                MySendBagListBean response = (MySendBagListBean) object;
                DecimalFormat df = new DecimalFormat("######0.00");
                // The dot view is shown only for received packets.
                tv_dor.setVisibility(View.GONE);
                // A null total shows 0.00; otherwise it is parsed and rounded to two decimals,
                // e.g. "12.5" becomes 12.50 and "3.456" becomes 3.46. A non-numeric string makes
                // Double.valueOf throw NumberFormatException.
                tv_up_totalMoney.setText(response.totalMoney == null
                        ? "0.00"
                        : df.format(Double.valueOf(response.totalMoney)));
                // In send mode the second header value is the person count, defaulting to 0 when
                // absent.
                tv_up_mostMoney.setText(response.personNum == null ? "0" : response.personNum);
                // The paging rules match the received list: page 1 replaces mSendList, and later
                // non-empty pages append and advance index.
                if (index == 1) {
                    if (!isFirst) {
                        refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                    isFirst = false;
                    mSendList.clear();
                    mSendList.addAll(response.bagList);
                    index++;
                } else {
                    refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    if (response.bagList == null || response.bagList.size() == 0) {
                    } else {
                        mSendList.addAll(response.bagList);
                        index++;
                    }
                }
                mSendAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                if (index == 1) {
                    if (!isFirst){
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
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching this destroyed activity.
        EventManager.unregister(this);
    }

    /**
     * 1005 and 1006 switch the list, header labels and click handler between received and sent.
     * 1034 lowers the comment count of the last opened row of the sent list.
     */
    @Subscribe
    public void onEventMainThread(PostEvent postEvent) {
        if (postEvent == null) {
            return;
        }
        // Switching resets index to 1, so the loader called at the end of each case starts at page
        // 1 of the new list.
        switch (postEvent.what) {
            case 1005:
                tv_down_totalMoney.setText("收到总金额");
                tv_down_mostMoney.setText("最佳手气");
                index = 1;
                type = 1;
                // Setting the adapter again keeps the header view, which stays at position 0 for
                // the click handlers.
                mListView.setAdapter(mReceiveAdapter);
                // This handler matches the one from initView, except that it leaves
                // currentPosition unchanged.
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position==0){

                        }else{
                            switch (view.getId()){
                                case R.id.lin_loc:
                                    Intent intent = new Intent(GetPublicRedActivity.this,RedLocationActivity.class);
                                    intent.putExtra("LAT", mReceiveList.get(position-1).lat);
                                    intent.putExtra("LNG", mReceiveList.get(position-1).lng);
                                    startActivity(intent);
                                    break;
                                case R.id.lin_collection:
                                    Intent intent1 = new Intent(GetPublicRedActivity.this,RedInfosActivity.class);
                                    intent1.putExtra("bagId", mReceiveList.get(position-1).bagId);
                                    startActivity(intent1);
                                    break;
                            }
                        }

                    }
                });
                initData(false);
                break;
            case 1006:
                tv_down_totalMoney.setText("发布总金额");
                tv_down_mostMoney.setText("累计影响人数");
                index = 1;
                type = 2;
                // The sent-list handler reads rows from mSendList and records currentPosition for
                // event 1034.
                mListView.setAdapter(mSendAdapter);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position==0){

                        }else{
                            switch (view.getId()){
                                case R.id.lin_loc:
                                    Intent intent = new Intent(GetPublicRedActivity.this,RedLocationActivity.class);
                                    intent.putExtra("LAT", mSendList.get(position-1).lat);
                                    intent.putExtra("LNG", mSendList.get(position-1).lng);
                                    startActivity(intent);
                                    break;
                                case R.id.lin_collection:
                                    currentPosition = position-1;
                                    LogUtils.e("点击  当前位置==========="+ currentPosition);
                                    Intent intent1 = new Intent(GetPublicRedActivity.this,RedInfosActivity.class);
                                    intent1.putExtra("bagId", mSendList.get(position-1).bagId);
                                    startActivity(intent1);
                                    break;
                            }
                        }

                    }
                });
                initMySendBagData(false);
                break;
            case 1034:
                // The event object must be an Integer; it is subtracted from the stored row's
                // commentNum, e.g. 5 comments and a count of 2 leave 3.
                int count = (Integer) postEvent.object;
                LogUtils.e("================="+ currentPosition);
                if(currentPosition != -1 && type == 2) {
                    mSendList.get(currentPosition).commentNum = mSendList.get(currentPosition).commentNum - count;
                    mSendAdapter.notifyDataSetChanged();
                }
                break;
        }
    }


    /**
     * Returns this activity as the one the base class's slide-back support acts on; both flags
     * below turn sliding back off.
     */
    @Override
    public Activity getSlideActivity() {
        return this;
    }

    /*
    支持滑动返回
     */
    @Override
    public boolean supportSlideBack() {
        return false;
    }

    /*
    支持滑动返回可用
     */
    @Override
    public boolean canBeSlideBack() {
        return false;
    }
}
