/*
 * RxJava subscriber that wraps an HttpOnNextListener. onStart shows a CustomProgress dialog when
 * enabled, onNext forwards each item to the listener, and onCompleted dismisses the dialog. While
 * the context is still reachable, onError turns the throwable into an ApiException, forwards it
 * and dismisses the dialog. The context is held through a WeakReference so this subscriber does
 * not keep it alive.
 */
package com.evdarex.mutualAid.subscribers;

import android.content.Context;

import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.exception.HttpTimeException;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.StringUtil;
import com.evdarex.mutualAid.window.CustomProgress;

import java.lang.ref.WeakReference;

import rx.Subscriber;

public class ProgressSubscriber<T> extends Subscriber<T> {

    private HttpOnNextListener mSubscriberOnNextListener;
    private WeakReference<Context> mActivity;
    private CustomProgress progressDialog;
    private String mMesenge;
    private boolean mShowPorgress;
    private boolean cancel;//打开进度条，点击返回能否消失


    public ProgressSubscriber(HttpOnNextListener subscriberOnNextListener, Context context, String mesenge, boolean showPorgress, boolean cancel) {
        this.mSubscriberOnNextListener = subscriberOnNextListener;
        this.mActivity = new WeakReference<Context>(context);
        this.mShowPorgress = showPorgress;
        this.mMesenge = mesenge;
        this.cancel = cancel;
    }

    private void showProgressDialog() {
        if (mShowPorgress) {
            if (progressDialog == null || mActivity.get() == null) {
                progressDialog = CustomProgress.createDialog(mActivity.get());
                progressDialog.setCancelable(!cancel);
                if (!StringUtil.isNull(mMesenge)) {
                    progressDialog.setMessage(mMesenge);
                }
            }
            progressDialog.show();

        }
    }

    private void dismissProgressDialog() {

        if (mShowPorgress) {
            if (progressDialog != null || mActivity.get() == null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    @Override
    public void onStart() {
        // RxJava calls onStart before the Observable starts emitting, so the dialog is shown
        // before any item arrives.
        showProgressDialog();
    }

    @Override
    public void onCompleted() {
        dismissProgressDialog();
    }

    @Override
    public void onError(Throwable e) {
        // If the context has been collected or no listener was given, the error is not forwarded
        // and the dialog is left as it is.
        Context context = mActivity.get();
        if (context != null) {
            if (mSubscriberOnNextListener != null) {
                if (e instanceof ApiException) {
                    // An ApiException passes through unchanged; any other throwable is wrapped
                    // together with its message.
                    mSubscriberOnNextListener.onError((ApiException) e);
                } else if (e instanceof HttpTimeException) {
                    // A refused reply and any other throwable are wrapped with codes 5 and 4.
                    mSubscriberOnNextListener.onError(new ApiException(e, 5, e.getMessage()));
                } else {
                    mSubscriberOnNextListener.onError(new ApiException(e, 4, e.getMessage()));
                }
                // onCompleted and onError are exclusive terminal events, so this path has to
                // dismiss the dialog itself.
                dismissProgressDialog();
            }
        }

    }

    @Override
    public void onNext(T t) {
        if (mSubscriberOnNextListener != null) {
            // Each emitted item goes straight to the listener; the dialog stays up until a
            // terminal event.
            mSubscriberOnNextListener.onNext(t);
        }
    }

    /**
     * 取消ProgressDialog的时候，取消对observable的订阅，同时也取消了http请求
     */
    public void onCancelProgress() {
        // Unsubscribing ends the subscription; the isUnsubscribed check makes repeated calls do
        // nothing.
        if (!this.isUnsubscribed()) {
            this.unsubscribe();
        }
    }
}
