package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for UMeng's sign-in and share service (UMShareAPI). Sign-in and sharing go through the
 * platform's own app; the stand-in reports what this device gives: when the app is not installed,
 * error 2008, as the service does. With the app present, its answer would come back through
 * onActivityResult, which no platform app here sends.
 */
public class UMShareAPI {
    static final int ACTION_AUTHORIZE = 0;
    static final int ACTION_GET_PROFILE = 2;
    static final String NOT_INSTALLED = "错误码：2008 错误信息：没有安装应用";

    private static UMShareAPI sInstance;
    private final Context mContext;

    private UMShareAPI(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI(context);
        }
        return sInstance;
    }

    static boolean isInstalled(Context context, SHARE_MEDIA platform) {
        try {
            context.getPackageManager().getPackageInfo(platform.getAppPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onComplete(platform, 1, null);
        }
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        authorize(activity, platform, listener, ACTION_AUTHORIZE);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        authorize(activity, platform, listener, ACTION_GET_PROFILE);
    }

    private void authorize(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener, final int action) {
        listener.onStart(platform);
        if (!isInstalled(mContext, platform)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(platform, action, new Throwable(NOT_INSTALLED));
                }
            });
            return;
        }
        Intent launch = mContext.getPackageManager().getLaunchIntentForPackage(platform.getAppPackage());
        if (launch != null) {
            activity.startActivity(launch);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
