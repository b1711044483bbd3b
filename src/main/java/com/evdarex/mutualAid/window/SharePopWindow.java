/*
 * A bottom popup offering WeChat chat, WeChat moments and QQ as share targets for a download link
 * carrying the user's invite code. A WeChat choice shows a loading dialog on the current screen,
 * builds a UMWeb with title, thumbnail and description, and starts a ShareAction whose callback is
 * the static mUMShareListener, which hides that dialog through the static sharing field when the
 * share ends. Because both are static, one screen's loading state is tracked at a time, and a new
 * share overwrites the screen stored by an earlier one.
 */
package com.evdarex.mutualAid.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.common.Constants;
import com.evdarex.mutualAid.entity.response.LoginResponse;
import com.evdarex.mutualAid.utils.ContextUtils;

public class SharePopWindow extends PopupWindow implements View.OnClickListener {
    private View mMenuView;
    private Context mContext;
    private LinearLayout wechat;//微信
    private LinearLayout wx_circle;//微信朋友圈
    private LinearLayout qq;//qq
    private IWXAPI api;
    /**
     * Read once when the window is created; the share links call AppApplication.getInfo() again on
     * each tap.
     */
    private LoginResponse response = AppApplication.getInfo();
    /**
     * The screen whose loading dialog the running share shows; mUMShareListener hides it.
     */
    public static ToolBarActivity sharing;
    /**
     * This listener is static and shared by all instances. The share's end (result, error or
     * cancel) hides the loading dialog of sharing; errors and cancels also show a toast, and
     * start does nothing.
     */
    public static UMShareListener mUMShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {


        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            hideLoading();

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.showShort("分享失败");
            hideLoading();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.showShort("分享取消");
            hideLoading();
        }
    };

    /** Shows the loading dialog of the screen that starts a share; the share's end hides it. */
    public static void showLoading(Context context) {
        // The context must be a ToolBarActivity, or this cast throws ClassCastException.
        sharing = (ToolBarActivity) context;
        sharing.showProgressDialog("加载中...");
    }

    private static void hideLoading() {
        if (sharing != null) {
            sharing.dismissProgressDialog();
            // Cleared after hiding, so any later end callback finds null and does nothing.
            sharing = null;
        }
    }

    public SharePopWindow(Context context) {
        super(context);
        this.mContext = context;
        //注册微信
        registerWeChat(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_share_window, null);
        this.setContentView(mMenuView);

        wechat = (LinearLayout) mMenuView.findViewById(R.id.wechat);
        wx_circle = (LinearLayout) mMenuView.findViewById(R.id.wx_circle);
        qq = (LinearLayout) mMenuView.findViewById(R.id.qq);
        // 添加监听
        wechat.setOnClickListener(this);
        wx_circle.setOnClickListener(this);
        qq.setOnClickListener(this);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.trans)));
        this.setAnimationStyle(android.R.style.Animation_InputMethod);
        this.setFocusable(false);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.update();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechat:
                // Loading starts before the share is launched and the popup dismissed; only the
                // listener's result, error or cancel callback hides it again.
                showLoading(mContext);
                UMImage image =new UMImage(mContext, R.mipmap.share_logo);
                // The link is Constants.DOWNLOADURL followed directly by the current user's
                // inviteCode, with no separator added here.
                UMWeb web = new UMWeb(Constants.DOWNLOADURL + AppApplication.getInfo().inviteCode);
                web.setTitle("【共帮共享】");
                web.setThumb(image);
                web.setDescription("【海量红包抢不停，共帮共享遍全城】");
                // mContext is cast to Activity for ShareAction, so the window must be built with
                // an activity context.
                new ShareAction((Activity)mContext).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(mUMShareListener).share();
                dismiss();
                break;

            // Same share as the WeChat chat case except that the platform is WEIXIN_CIRCLE.
            case R.id.wx_circle:
                showLoading(mContext);
                UMImage umImage =new UMImage(mContext, R.mipmap.share_logo);
                UMWeb umWeb = new UMWeb(Constants.DOWNLOADURL + AppApplication.getInfo().inviteCode);
                umWeb.setTitle("【共帮共享】");
                umWeb.setThumb(umImage);
                umWeb.setDescription("【海量红包抢不停，共帮共享遍全城】");
                new ShareAction((Activity)mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(umWeb).setCallback(mUMShareListener).share();
                dismiss();
                break;
            case R.id.qq:
                // The QQ option only closes the popup; it starts no share and shows no loading
                // dialog.
                dismiss();
                break;
        }
    }

    public void showPopupWindow(final Activity activity) {
        showAtLocation(activity.getWindow().getDecorView(),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the activity while the popup is up; the dismiss listener below sets alpha back to
        // 1.0 however the popup closes, including the dismiss() right after a share starts.
        ContextUtils.setBackgroundAlpha(0.7f, activity);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                ContextUtils.setBackgroundAlpha(1.0f, activity);
            }
        });
    }

    /**
     * 注册微信
     *
     * @param context 上下文
     */
    private void registerWeChat(Context context) {
        // Creates the WeChat API handle for this context and registers the app id with it.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

}
