package com.evdarex.mutualAid.activity;

import android.widget.Toast;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * Base of every screen: an RxAppCompatActivity, so requests can be bound to its life.
 */
public class BaseActivity extends RxAppCompatActivity {

    /**
     * Shows a short toast; safe to call from any thread.
     */
    public void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
