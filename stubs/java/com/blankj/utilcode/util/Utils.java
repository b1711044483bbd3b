package com.blankj.utilcode.util;

import android.app.Application;

/**
 * Stand-in for blankj utilcode 1.x (com.blankj.utilcode.util), whose served versions lack
 * EmptyUtils and need AndroidX: Utils holds the application the other utilities use.
 */
public final class Utils {
    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        if (sApp == null) {
            throw new NullPointerException("u should init first");
        }
        return sApp;
    }
}
