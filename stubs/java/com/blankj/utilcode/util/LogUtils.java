package com.blankj.utilcode.util;

import android.util.Log;

/**
 * Stand-in for blankj utilcode 1.x LogUtils: logs its arguments under the tag "LogUtils".
 */
public final class LogUtils {
    private static final String TAG = "LogUtils";

    /**
     * This joins the arguments with spaces on one line; the library lists each argument on its own
     * line.
     */
    private static String join(Object... contents) {
        StringBuilder sb = new StringBuilder();
        for (Object content : contents) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(content);
        }
        return sb.toString();
    }

    public static void a(Object... contents) {
        Log.wtf(TAG, join(contents));
    }

    public static void d(Object... contents) {
        Log.d(TAG, join(contents));
    }

    public static void i(Object... contents) {
        Log.i(TAG, join(contents));
    }

    public static void e(Object... contents) {
        Log.e(TAG, join(contents));
    }
}
