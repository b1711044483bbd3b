/*
 * Shows a non-cancelable alert whose only way out is its single button, and lets at most one such
 * alert stand at a time through the static sShown, which remembers the last instance actually
 * shown. showAwardDialog builds its AlertDialog on the first call and reuses it on later calls. A
 * tap on the button goes to the listener together with the message TextView, and the AlertDialog
 * button closes the dialog as platform buttons do.
 */
package com.evdarex.mutualAid.window;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * A dialog with a title, a message and one confirming button that cannot be dismissed otherwise.
 * One at a time: while one is on screen, others are not shown (several calls answered at once
 * ask the user once).
 */
public class MyCommonDialog {

    public interface OnAwardDialogListener {
        void dialogPositiveListener(View customView, DialogInterface dialogInterface, int which);
    }

    private final RxAppCompatActivity mActivity;
    private final String mMsg;
    private final String mTitle;
    private final String mOk;
    private OnAwardDialogListener mListener;
    private AlertDialog mDialog;
    /**
     * Shared across all instances and activities; read and replaced only in showAwardDialog.
     */
    private static MyCommonDialog sShown;

    public MyCommonDialog(RxAppCompatActivity activity, String msg, String title, String ok) {
        mActivity = activity;
        mMsg = msg;
        mTitle = title;
        mOk = ok;
    }

    /**
     * The click handler reads mListener when tapped, so a listener set after the first show still
     * takes effect.
     */
    public MyCommonDialog setOnAwardDialogListener(OnAwardDialogListener listener) {
        mListener = listener;
        return this;
    }

    public void showAwardDialog() {
        // A dialog of a finishing or destroyed activity no longer blocks a new one, so a stale
        // sShown is simply overwritten.
        if (sShown != null && sShown.mDialog.isShowing() && !sShown.mActivity.isFinishing()
                && !sShown.mActivity.isDestroyed()) {
            return;
        }
        if (mDialog == null) {
            final TextView message = new TextView(mActivity);
            // 20 dp in pixels on three sides; the bottom is left at zero so the button row sits
            // close to the text.
            int padding = (int) (20 * mActivity.getResources().getDisplayMetrics().density);
            message.setPadding(padding, padding, padding, 0);
            message.setText(mMsg);
            mDialog = new AlertDialog.Builder(mActivity)
                    .setTitle(mTitle)
                    .setView(message)
                    .setCancelable(false)
                    .setPositiveButton(mOk, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mListener != null) {
                                mListener.dialogPositiveListener(message, dialog, which);
                            }
                        }
                    })
                    .create();
        }
        // A finishing activity cannot show a window, and a dialog already up is not shown twice;
        // sShown changes only when a show really happens.
        if (!mActivity.isFinishing() && !mDialog.isShowing()) {
            mDialog.show();
            sShown = this;
        }
    }
}
