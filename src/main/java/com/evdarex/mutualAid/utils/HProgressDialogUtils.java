/*
 * Keeps at most one horizontal progress dialog in a static field. A new show() first dismisses the
 * old one, setProgress takes a value out of 100, and cancel() dismisses it and clears the field.
 */
package com.evdarex.mutualAid.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One horizontal progress dialog, for a download.
 */
public class HProgressDialogUtils {
    private static ProgressDialog sDialog;

    public static void showHorizontalProgressDialog(Context context, String msg, boolean cancelable) {
        cancel();
        // A dialog shown on a finishing activity would fail, so nothing is shown then and sDialog
        // stays null.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        sDialog = new ProgressDialog(context);
        sDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        sDialog.setMax(100);
        sDialog.setCancelable(cancelable);
        sDialog.setCanceledOnTouchOutside(false);
        sDialog.setMessage(msg);
        sDialog.show();
    }

    public static void setProgress(int progress) {
        if (sDialog != null) {
            sDialog.setProgress(progress);
        }
    }

    public static void cancel() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }
}
