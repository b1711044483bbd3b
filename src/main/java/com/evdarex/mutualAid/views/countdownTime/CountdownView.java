package com.evdarex.mutualAid.views.countdownTime;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * A text view that counts a number of seconds down to zero once a second and shows the time left
 * as "HH:mm:ss".
 */
public class CountdownView extends AppCompatTextView {

    private final CountdownTime mTime = new CountdownTime();
    /** When the countdown reaches zero, in SystemClock.elapsedRealtime() milliseconds. */
    private long mEndAt;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            long left = mEndAt - SystemClock.elapsedRealtime();
            int seconds = (int) Math.max(0, (left + 999) / 1000);
            show(seconds);
            if (seconds > 0) {
                // Next tick at the next whole second.
                long delay = left - (seconds - 1) * 1000L;
                postDelayed(this, Math.max(1, delay));
            } else {
                mRunning = false;
            }
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts (or restarts) counting the given number of seconds down to zero. */
    public void setCountdownTime(int seconds) {
        removeCallbacks(mTick);
        seconds = Math.max(0, seconds);
        mEndAt = SystemClock.elapsedRealtime() + seconds * 1000L;
        show(seconds);
        mRunning = seconds > 0;
        if (mRunning) {
            postDelayed(mTick, 1000);
        }
    }

    /** Seconds still to go. */
    public int getCountdownTime() {
        return mTime.hour * 3600 + mTime.minute * 60 + mTime.second;
    }

    private void show(int seconds) {
        mTime.set(seconds);
        setText(mTime.getTimeText());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            removeCallbacks(mTick);
            post(mTick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    /** The time left split into hours, minutes and seconds. */
    private static class CountdownTime extends BaseCountdownTime {

        void set(int totalSeconds) {
            hour = totalSeconds / 3600;
            minute = totalSeconds % 3600 / 60;
            second = totalSeconds % 60;
        }

        @Override
        String getTimeText() {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
        }
    }
}
