package com.blankj.utilcode.util;

/**
 * Stand-in for blankj utilcode 1.x ConvertUtils: dp to pixels.
 */
public final class ConvertUtils {

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Utils.getApp().getResources().getDisplayMetrics().density + 0.5f);
    }
}
