/*
 * Switches the status bar icons to dark or light on API 23 and up; older versions are left
 * unchanged.
 */
package com.evdarex.mutualAid.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Dark or light status bar icons.
 */
public class LightStatusBarUtils {

    public static void setLightStatusBar(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Only the light-status-bar bit is set or cleared, so the other visibility flags stay
            // as they were.
            decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
