package com.evdarex.mutualAid.utils;

import android.os.SystemClock;

/**
 * Guards buttons against a second tap that comes too soon after the first.
 */
public class ButtonUtils {
    private static final long MIN_DELAY = 800;
    private static long lastClickTime = -MIN_DELAY;

    /**
     * True when the last tap was less than MIN_DELAY ms ago.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now >= lastClickTime && now - lastClickTime < MIN_DELAY;
        lastClickTime = now;
        return fast;
    }
}
