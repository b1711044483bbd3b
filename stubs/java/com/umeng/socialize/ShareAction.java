/*
 * Unlike UMeng, which shares through the platform's SDK and reports onResult or onCancel, this
 * stub only sends a plain text intent and reports nothing more once the app opens.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for UMeng's ShareAction: shares a web link through the platform's app, or reports
 * error 2008 when that app is not installed.
 */
public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private UMWeb mWeb;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        if (mListener != null) {
            mListener.onStart(mPlatform);
        }
        if (!UMShareAPI.isInstalled(mActivity, mPlatform)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onError(mPlatform, new Throwable(UMShareAPI.NOT_INSTALLED));
                    }
                }
            });
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .setPackage(mPlatform.getAppPackage())
                .putExtra(Intent.EXTRA_SUBJECT, mWeb.getTitle())
                .putExtra(Intent.EXTRA_TEXT, mWeb.getDescription() + " " + mWeb.toUrl());
        mActivity.startActivity(send);
    }
}
