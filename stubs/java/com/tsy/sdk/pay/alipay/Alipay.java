// Stand-in for tsy pay's Alipay (com.tsy.sdk.pay.alipay.Alipay): billing is not available here, so every payment
// ends unpaid: doPay reports onCancel on the main looper. Only test code may set testOutcome to report otherwise.
package com.tsy.sdk.pay.alipay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Alipay {

    public interface AlipayResultCallBack {
        void onSuccess();

        void onDealing();

        void onError(int error_code);

        void onCancel();
    }

    /** A test's stand-in for the payment outcome: it calls one method of the callback itself. */
    public interface TestOutcome {
        void report(String payParams, AlipayResultCallBack callback);
    }

    /** Test hook, null outside tests: null means the payment is cancelled. */
    public static volatile TestOutcome testOutcome;

    private final String payParams;
    private final AlipayResultCallBack callback;

    public Alipay(Context context, String payParams, AlipayResultCallBack callback) {
        this.payParams = payParams;
        this.callback = callback;
    }

    public void doPay() {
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
