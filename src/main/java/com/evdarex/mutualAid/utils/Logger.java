package com.evdarex.mutualAid.utils;

import android.util.Log;

/**
 * Log helper that tags each line with the simple name of the calling class.
 */
public class Logger {

    private Logger() {
    }

    public static void d(Class<?> clazz, String msg) {
        Log.d(tag(clazz), String.valueOf(msg));
    }

    public static void i(Class<?> clazz, String msg) {
        Log.i(tag(clazz), String.valueOf(msg));
    }

    public static void w(Class<?> clazz, String msg) {
        Log.w(tag(clazz), String.valueOf(msg));
    }

    public static void e(Class<?> clazz, String msg) {
        Log.e(tag(clazz), String.valueOf(msg));
    }

    private static String tag(Class<?> clazz) {
        return clazz == null ? "mutualAid" : clazz.getSimpleName();
    }
}
