/*
 * Shows the user's wallet: a header with income, balance and a withdraw button, and a paged list
 * of detail entries loaded from WalletApi. Every load goes through initData, which is called by
 * the first screen, by pull-to-refresh, by load-more and by event 1016. index holds the next page
 * to request, and isFirst tells whether the pull layout has a refresh gesture to close. Withdrawal
 * needs a linked WeChat account: when wxUnion is "0" the user is asked to authorize WeChat through
 * the UMeng share API. The openid and unionid then go to BindingWxApi before WithdrawCashActivity
 * opens.
 */
package com.evdarex.mutualAid.activity.gx;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.activity.adapter.MyWalletAdapter;
import com.evdarex.mutualAid.entity.JavaBean.WalletBean;
import com.evdarex.mutualAid.entity.api.BindingWxApi;
import com.evdarex.mutualAid.entity.api.WalletApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.listener.OnMultiClickListener;
import com.evdarex.mutualAid.utils.ContextUtils;
import com.evdarex.mutualAid.utils.eventbus.EventManager;
import com.evdarex.mutualAid.utils.eventbus.PostEvent;
import com.evdarex.mutualAid.views.PullToRefreshLayout;
import com.evdarex.mutualAid.window.ContactDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class MyWalletActivity extends ToolBarActivity {
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refresh_view;
    /**
     * Next page to request, starting at 1. It rises only after a page loads, and resetting it to 1
     * makes the next response replace the list.
     */
    private int index = 1;
    private int pageSize = 30;
    /**
     * Stays true until the first response or error, so the load started from initView, which no
     * pull gesture began, never calls refreshFinish.
     */
    private boolean isFirst = true;
    private TextView income;
    private TextView balance;
    /**
     * The adapter reads this list directly, so every change must be followed by
     * notifyDataSetChanged.
     */
    public List<WalletBean.DetailsBean> mList = new ArrayList<>();
    private MyWalletAdapter mAdapter;
    private UMShareAPI mShareAPI;
    /**
     * Checked in onActivityResult, where a result code of 1 for this request closes the wallet.
     */
    private static final int REQUEST_CODE = 999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        ButterKnife.bind(this);
        // Lets onEventMainThread receive events; onDestroy unregisters to match.
        EventManager.register(this);
        setTitle(R.string.wallet);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }

    private void initView() {
        mShareAPI = UMShareAPI.get(this);
        mAdapter = new MyWalletAdapter(mList, this);
        mListView.setAdapter(mAdapter);

        // addHeader creates the income and balance views that initData's callback writes, so it
        // has to run before the first load.
        addHeader();

        // Only the first load shows the API's progress dialog; refresh and load-more pass false so
        // no dialog covers the pull gesture.
        initData(true);
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Resetting to page 1 makes initData's callback clear the list and close the
                // refresh instead of the load-more.
                index = 1;
                initData(false);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // index already points past the last page loaded, so load-more keeps it as is.
                initData(false);
            }
        });
    }

    private void addHeader() {
        View headView = getLayoutInflater().inflate(R.layout.layout_wallet_head, null);

        TextView tv_tomoney = (TextView) headView.findViewById(R.id.tv_tomoney);
        income = (TextView) headView.findViewById(R.id.income);
        balance = (TextView) headView.findViewById(R.id.balance);
        //我要提现
        tv_tomoney.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // "0" means no WeChat link. Any other value, including null, goes straight to
                // withdrawal.
                if ("0".equals(AppApplication.getInfo().wxUnion)) {
                    new ContactDialog.Builder(MyWalletActivity.this).setTitle("提示")
                            .setMessage("您还未绑定微信，是否立即绑定？")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showProgressDialog("正在加载");
                                    // Clears the stored WeChat authorization, with no listener for
                                    // the result, before asking for a new one.
                                    mShareAPI.deleteOauth(MyWalletActivity.this, SHARE_MEDIA.WEIXIN, null);//微信授权
                                    mShareAPI.doOauthVerify(MyWalletActivity.this, SHARE_MEDIA.WEIXIN, doAuthListener);//微信授权
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create(true).show();
                } else {
                    startActivity(new Intent(MyWalletActivity.this, WithdrawCashActivity.class));
                }
            }
        });

        View footerView = getLayoutInflater().inflate(R.layout.layout_wallet_foot, null);
        mListView.addHeaderView(headView);
        mListView.addFooterView(footerView);
    }

    /**
     * First binding step: a successful authorization asks for the user's profile, which
     * getUserInfoListener handles.
     */
    UMAuthListener doAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
            mShareAPI.getPlatformInfo(MyWalletActivity.this, share_media, getUserInfoListener);
            // The dialog closes right after the profile request starts; getUserInfoListener opens
            // its own once data arrives.
            dismissProgressDialog();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
            dismissProgressDialog();
            // Only an error whose message contains "2008" gets a toast; other errors just close
            // the dialog.
            if (throwable.getMessage().contains("2008")) {
                showToast("您还没有安装微信");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int action) {
            dismissProgressDialog();
        }
    };

    /**
     * Second binding step: takes openid and unionid from the profile map and sends them with the
     * login token through BindingWxApi. On success it opens the withdrawal screen.
     */
    UMAuthListener getUserInfoListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            if (data != null) {
                showProgressDialog("登录中...");

                BindingWxApi api = new BindingWxApi(MyWalletActivity.this);
                if (platform == SHARE_MEDIA.WEIXIN) {
                    String openID = data.get("openid");
                    api.setOpenId(openID);
                    String unionid = data.get("unionid");
                    api.setUid(unionid);
                    api.setToken(AppApplication.getInfo().token);
                }
                // The activity's own dialog, shown above, covers this request, so the API's
                // progress display is off.
                api.setShowProgress(false);
                HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        showToast("绑定成功");
                        startActivity(new Intent(MyWalletActivity.this, WithdrawCashActivity.class));
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(ApiException e) {
                        ContextUtils.toast(MyWalletActivity.this, e.getMessage());
                        dismissProgressDialog();
                    }
                });
            } else {
                Toast.makeText(MyWalletActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
            Toast.makeText(MyWalletActivity.this, "登录失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int action) {

            Toast.makeText(MyWalletActivity.this, "取消登录", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Requests page index at pageSize 30 entries. isShow only controls the API's progress display,
     * and the callback decides from index whether to replace or append.
     */
    private void initData(boolean isShow) {
        WalletApi api = new WalletApi(this);
        api.setToken(AppApplication.getInfo().token);
        api.setPage(index);
        api.setPageSize(pageSize);
        api.setShowProgress(isShow);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object object) {
                WalletBean response = (WalletBean) object;
                // The header totals are rewritten on every response, including load-more pages.
                income.setText(response.income + "元");
                balance.setText(response.balance + "元");

                // Example: after the first load index is 2. A load-more asks for page 2, appends
                // it and moves index to 3, while a pull-to-refresh resets index to 1 and replaces
                // the whole list.
                if (index == 1) {
                    if (!isFirst) {
                        // The finish calls get SUCCEED here and FAIL in onError.
                        refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                    isFirst = false;
                    mList.clear();
                    mList.addAll(response.details);
                    index++;
                } else {

                    refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    // An empty or missing page leaves index unchanged, so the next load-more asks
                    // for the same page again.
                    if (response.details != null && response.details.size() != 0) {
                        mList.addAll(response.details);
                        index++;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                // Errors never change index, so retrying asks for the same page.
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
    protected void onResume() {
        super.onResume();
        // Closes any dialog still open, such as the one shown before WeChat authorization, when
        // the screen comes back.
        dismissProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {

        } else if (requestCode == 11101) {
            // Hands this request's result to the share API so it can finish authorization and call
            // its listeners.
            mShareAPI.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode== REQUEST_CODE &&resultCode==1){
            finish();
        }
    }

    @Subscribe
    public void onEventMainThread(PostEvent postEvent) {
        // A null event is ignored.
        if (postEvent == null) {
            return;
        }
        // Only event 1016 is handled; any other code does nothing.
        switch (postEvent.what) {
            case 1016://刷新
                // This reloads from page 1, without the progress dialog.
                index = 1;
                initData(false);
                break;
        }
    }
}
