/*
 * Runs a 60-second countdown on its own text, rewriting it each second and showing a fixed label
 * at the end. initTimer builds the CountDownTimer and must run before timerStart, which starts it;
 * a hosting context that implements OnTimerCountDownListener hears the start, each tick and the
 * finish.
 */
package com.evdarex.mutualAid.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The "get code" button: counts 60 seconds down on its own text. The screen that holds it
 * listens when it implements OnTimerCountDownListener.
 */
public class TimeCountDown extends AppCompatTextView {

    public interface OnTimerCountDownListener {
        void onCountDownStart();

        void onCountDownLoading(int currentCount);

        void onCountDownError();

        void onCountDownFinish();
    }

    private static final int SECONDS = 60;
    private CountDownTimer mTimer;

    public TimeCountDown(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Read from the context on each call, so only a context that itself implements the interface
     * is notified.
     */
    private OnTimerCountDownListener listener() {
        return getContext() instanceof OnTimerCountDownListener ? (OnTimerCountDownListener) getContext() : null;
    }

    public void initTimer() {
        // Stops any earlier timer first so two never write the same text.
        cancel();
        mTimer = new CountDownTimer(SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so the first tick, with a little under 60000 ms left, shows 60 rather
                // than 59.
                int count = (int) Math.ceil(millisUntilFinished / 1000.0);
                setText(count + "秒");
                if (listener() != null) {
                    listener().onCountDownLoading(count);
                }
            }

            @Override
            public void onFinish() {
                setText("重新获取");
                if (listener() != null) {
                    listener().onCountDownFinish();
                }
            }
        };
    }

    public void timerStart() {
        if (listener() != null) {
            listener().onCountDownStart();
        }
        mTimer.start();
    }

    public void cancel() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
