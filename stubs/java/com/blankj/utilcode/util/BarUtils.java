package com.blankj.utilcode.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Stand-in for blankj utilcode 1.x BarUtils: colours the status bar.
 */
public final class BarUtils {

    public static void setColorNoTranslucent(Activity activity, int color) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
