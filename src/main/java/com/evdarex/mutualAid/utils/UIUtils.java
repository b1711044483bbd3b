/*
 * Reads colours, drawables and display density through the application context, so no activity is
 * needed.
 */
package com.evdarex.mutualAid.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.evdarex.mutualAid.AppApplication;

/**
 * Resources of the application.
 */
public class UIUtils {

    public static int getColor(int colorId) {
        return ContextCompat.getColor(AppApplication.getContext(), colorId);
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to nearest: 3dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * AppApplication.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Drawable getDrawable(int drawableId) {
        return ContextCompat.getDrawable(AppApplication.getContext(), drawableId);
    }
}
