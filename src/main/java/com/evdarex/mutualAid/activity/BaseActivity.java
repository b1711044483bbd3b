package com.evdarex.mutualAid.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evdarex.mutualAid.window.CustomProgress;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * Base of every screen: an RxAppCompatActivity, so requests can be bound to its life, with the
 * progress dialog, toasts and the keyboard rule the screens share.
 */
public class BaseActivity extends RxAppCompatActivity {

    private CustomProgress progressDialog;

    public void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = CustomProgress.createDialog(this);
        }
        progressDialog.setMessage(msg);
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    /** Safe from any thread, like showToast: the dialog closes on the UI thread. */
    public void dismissProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * True when the touch falls outside the focused text box, so the keyboard can be hidden.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            return !(event.getX() > left && event.getX() < left + v.getWidth()
                    && event.getY() > top && event.getY() < top + v.getHeight());
        }
        return false;
    }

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
