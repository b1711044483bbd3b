/*
 * Shows the current user's VIP status and four purchasable VIP packages, and opens a purchase
 * dialog for the selected one. onCreate starts three independent requests. The profile request
 * refreshes the cached user info and fills the header. The package request fills the four price
 * tiles and reveals the lower half. The privilege request loads HTML into the web view. The
 * selected package ID lives in settingId: it is set first from the package list, then by tile
 * clicks, and submit passes it on. An event with code 1031 re-runs the profile request so the
 * header can show a changed status.
 */
package com.evdarex.mutualAid.activity.gx;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.entity.JavaBean.ContentBean;
import com.evdarex.mutualAid.entity.JavaBean.GetVIPInfoBean;
import com.evdarex.mutualAid.entity.api.GetVIPInfoApi;
import com.evdarex.mutualAid.entity.api.MyDataApi;
import com.evdarex.mutualAid.entity.api.VipPrivilegeApi;
import com.evdarex.mutualAid.entity.response.LoginResponse;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.DialogUtils;
import com.evdarex.mutualAid.utils.GlideCircleBorderTransform;
import com.evdarex.mutualAid.utils.UIUtils;
import com.evdarex.mutualAid.utils.eventbus.EventManager;
import com.evdarex.mutualAid.utils.eventbus.PostEvent;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;

import org.greenrobot.eventbus.Subscribe;

/**
 * VIP开通
 */
public class VipActivity extends ToolBarActivity {

    @BindView(R.id.head_image)
    ImageView mHeadImage;
    @BindView(R.id.tv_vip)
    TextView mTvVip;
    @BindView(R.id.nick_name)
    TextView mNickName;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.lin_price_1)
    LinearLayout mLinPrice1;
    @BindView(R.id.money_less)
    TextView mMoneyLess;
    @BindView(R.id.price1)
    TextView mPrice1;
    @BindView(R.id.during1)
    TextView mDuring1;
    @BindView(R.id.lin_price_2)
    LinearLayout mLinPrice2;
    @BindView(R.id.price2)
    TextView mPrice2;
    @BindView(R.id.during2)
    TextView mDuring2;
    @BindView(R.id.lin_price_3)
    LinearLayout mLinPrice3;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.price3)
    TextView mPrice3;
    @BindView(R.id.during3)
    TextView mDuring3;
    @BindView(R.id.lin_price_4)
    LinearLayout mLinPrice4;
    @BindView(R.id.price4)
    TextView mPrice4;
    @BindView(R.id.during4)
    TextView mDuring4;
    @BindView(R.id.submit)
    Button mSubmit;
    @BindView(R.id.lin_down)
    LinearLayout mLinDown;// 包含整个下半部分
    @BindView(R.id.tv_content)
    TextView mTvContent;

    /**
     * Package list from the last successful GetVIPInfoApi response. It stays null until then, and
     * while it is null the submit button's action is skipped.
     */
    private GetVIPInfoBean bean;
    /**
     * Defaults to the first package's ID when the list arrives and is overwritten by each tile
     * click; it is null before either happens.
     */
    private String settingId;// VIP价格套餐ID

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the event subscriber is not called
        // after the screen is gone.
        EventManager.register(this);
        setTitle(R.string.VIP);
        // The three requests run without a progress indicator and may finish in any order. Each
        // callback touches only its own views, so no ordering between them is needed.
        getMyData(AppApplication.getInfo().token);
        getHttpData();
        getVipPrivilege();
        initWebView(webView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }

    /**
     * Fills the header from the cached user info that getMyData has just refreshed; it is called
     * only from that request's success callback.
     */
    private void initView() {
        Glide.with(this).load(new MyGlideUrl(AppApplication.getInfo().portrait)).apply(new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_default_portrait) //图片加载出来前，显示的图片
                .error(R.mipmap.icon_default_portrait) //图片加载失败后，显示的图片
                .transform(new GlideCircleBorderTransform(this, 2, this.getResources().getColor(R.color.colorPrimary)))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(mHeadImage);
        mNickName.setText(AppApplication.getInfo().nickName);
        mTvVip.setVisibility(View.VISIBLE);
        // isVip is compared as the string "1", and any other value, including null, falls to the
        // non-VIP branch.
        if ("1".equals(AppApplication.getInfo().isVip)) {// 是vip
            mTvVip.setBackgroundResource(R.drawable.circle_most_red_shap);
            mSubmit.setText("续费");
            mTvContent.setText("续费");
            try {
                // endTime is split at spaces and only the first piece is shown before 到期, so a
                // date-and-time value shows just its date. If endTime is null, the exception is
                // caught and the time label keeps its previous text.
                mTvTime.setText(AppApplication.getInfo().endTime.split(" ")[0] + "到期");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mTvVip.setBackgroundResource(R.drawable.circle_most_grey_shap);
            mSubmit.setText("开通");
            mTvContent.setText("开通");
            mTvTime.setText("当前暂未开通VIP");
        }
        // mMoneyLess shows the user's signature, or 暂无签名 when the signature is null or empty.
        mMoneyLess.setText(EmptyUtils.isNotEmpty(AppApplication.getInfo().signature) ? AppApplication.getInfo().signature : "暂无签名");
    }

    @SuppressWarnings(value = "unchecked")
    private void getVipPrivilege() {
        // On success the response's HTML content goes to loadWebViewData. Errors are ignored,
        // leaving the web view without that content.
        VipPrivilegeApi api = new VipPrivilegeApi(this);
        api.setShowProgress(false);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                ContentBean bean = (ContentBean) o;
                // A response without info throws here, and the exception is caught, so the rest of
                // the screen keeps working without the privilege text.
                try {
                    loadWebViewData(bean.info.content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    @SuppressWarnings(value = "unchecked")
    private void getHttpData() {
        // GetVIPInfoApi
        GetVIPInfoApi api = new GetVIPInfoApi(this);
        // A failure here is silent and leaves the lower half hidden, since only intiView2 makes it
        // visible.
        api.setShowProgress(false);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                bean = (GetVIPInfoBean) o;
                try {
                    // Preselects the first package so submit works without a tile click. An empty
                    // list throws here, which skips intiView2, so the lower half stays hidden.
                    settingId = bean.vip.get(0).settingId;
                    intiView2();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    /**
     * Fills the four tiles from list positions 0 to 3 in order and only then shows the lower half.
     * With fewer than four packages, get throws partway, the catch in onNext stops it, and
     * mLinDown stays hidden. A during of 3 shows as "3个月".
     */
    private void intiView2() { // 设置数据
        mDuring1.setText(bean.vip.get(0).during + "个月");
        mDuring2.setText(bean.vip.get(1).during + "个月");
        mDuring3.setText(bean.vip.get(2).during + "个月");
        mDuring4.setText(bean.vip.get(3).during + "个月");
        mPrice1.setText(bean.vip.get(0).price);
        mPrice2.setText(bean.vip.get(1).price);
        mPrice3.setText(bean.vip.get(2).price);
        mPrice4.setText(bean.vip.get(3).price);
        mLinDown.setVisibility(View.VISIBLE);
    }

    /**
     * Each tile click resets all four borders to grey, highlights the clicked tile in red and
     * stores that package's ID. If the list has not arrived yet, the lookup throws and is caught,
     * so only the highlight changes.
     */
    @OnClick({R.id.lin_price_1, R.id.lin_price_2, R.id.lin_price_3,R.id.lin_price_4, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lin_price_1:
                clearBg();
                mLinPrice1.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.circle_corner_red_border_shap));
                try {
                    settingId = bean.vip.get(0).settingId;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.lin_price_2:
                clearBg();
                mLinPrice2.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.circle_corner_red_border_shap));
                try {
                    settingId = bean.vip.get(1).settingId;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.lin_price_3:
                clearBg();
                mLinPrice3.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.circle_corner_red_border_shap));
                try {
                    settingId = bean.vip.get(2).settingId;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.lin_price_4:
                clearBg();
                mLinPrice4.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.circle_corner_red_border_shap));
                try {
                    settingId = bean.vip.get(3).settingId;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.submit:
                // Submit does nothing until the package list has arrived and is non-empty; by then
                // settingId has been set from the first package or a tile click.
                if (!EmptyUtils.isEmpty(bean) && bean.vip.size() != 0) {
                    submit();
                }
                break;
        }
    }

    private void submit() {
        // Opens the purchase dialog for the currently selected package ID.
        DialogUtils.showBuyVipInfo(this, settingId, "");
    }

    /**
     * Resets all four tiles to the grey border, so after a click at most one tile shows the red
     * selected border.
     */
    private void clearBg() {
        mLinPrice1.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.circle_corner_grey_vip_border_shap));
        mLinPrice2.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.circle_corner_grey_vip_border_shap));
        mLinPrice3.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.circle_corner_grey_vip_border_shap));
        mLinPrice4.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.circle_corner_grey_vip_border_shap));
    }

    /**
     * 获取用户信息(余额,vip状态)
     */
    @SuppressWarnings("unchecked")
    private void getMyData(final String token) {
        // The response lacks the token, so the token used for the request is copied in before
        // saving. This keeps AppApplication.getInfo().token usable for later calls such as the
        // 1031 refresh.
        MyDataApi api = new MyDataApi(this);
        api.setToken(token);
        api.setShowProgress(false);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                LoginResponse response = (LoginResponse) o;
                response.token = token;
                AppApplication.savaInfo(response);
                // initView runs after savaInfo so the header reads the freshly saved values.
                initView();
            }

            @Override
            public void onError(ApiException e) {
                // Unlike the other two requests, a profile failure is shown to the user, and the
                // header keeps whatever it showed before.
                showToast(e.getDisplayMessage());
            }
        });
    }

    @Subscribe
    public void onEventMainThread( PostEvent postEvent) {
        // Only event code 1031 triggers work: it repeats the profile request with the saved token.
        // Any other code is ignored.
        if (postEvent != null) {
            switch (postEvent.what) {
                case 1031:
                    getMyData(AppApplication.getInfo().token);
                    break;
                default:
                    break;
            }
        }
    }
}
