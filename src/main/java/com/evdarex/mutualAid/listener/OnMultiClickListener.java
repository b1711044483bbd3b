package com.evdarex.mutualAid.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets through one tap a second: a second tap on the same view within that
 * time is dropped.
 */
public abstract class OnMultiClickListener implements View.OnClickListener {
    private static final long MIN_DELAY = 1000;
    private long lastClickTime = -MIN_DELAY;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_DELAY) {
            lastClickTime = now;
            onMultiClick(v);
        }
    }
}
