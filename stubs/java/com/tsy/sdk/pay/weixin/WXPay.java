// Stand-in for tsy pay's WXPay (com.tsy.sdk.pay.weixin.WXPay): billing is not available here, so every payment ends
// unpaid: doPay reports onCancel on the main looper. Only test code may set testOutcome to report otherwise.
package com.tsy.sdk.pay.weixin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class WXPay {

    public interface WXPayResultCallBack {
        void onSuccess();

        void onError(int error_code);

        void onCancel();
    }

    /** A test's stand-in for the payment outcome: it calls one method of the callback itself. */
    public interface TestOutcome {
        void report(String payParams, WXPayResultCallBack callback);
    }

    /** Test hook, null outside tests: null means the payment is cancelled. */
    public static volatile TestOutcome testOutcome;

    private static WXPay instance;

    private WXPay() {
    }

    /** Makes the shared instance (once); the app id would register with WeChat, which is not here. */
    public static synchronized void init(Context context, String appId) {
        if (instance == null) {
            instance = new WXPay();
        }
    }

    /** The instance made by init, or null before init. */
    public static synchronized WXPay getInstance() {
        return instance;
    }

    public void doPay(final String payParams, final WXPayResultCallBack callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TestOutcome outcome = testOutcome;
                if (outcome != null) {
                    outcome.report(payParams, callback);
                } else if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }
}
