/*
 * Builds a loading dialog in code rather than from a layout file: a centered vertical column on
 * the progress-dialog background, holding a spinner above a white message that starts as a loading
 * text and can be replaced through setMessage. Outside touches do not close it, while back still
 * cancels it because cancelable is left at the Dialog default.
 */
package com.evdarex.mutualAid.window;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdarex.mutualAid.R;

/**
 * The "loading" dialog of a running request: a spinner and a message.
 */
public class CustomProgress extends Dialog {

    private final TextView mMessage;

    private CustomProgress(Context context) {
        super(context, R.style.CustomProgressDialog);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundResource(R.drawable.progress_dialog_background);
        // Converts 16 dp to pixels by screen density, for example 32 px at density 2.0.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        root.addView(new ProgressBar(context));
        mMessage = new TextView(context);
        mMessage.setTextColor(Color.WHITE);
        mMessage.setText("加载中...");
        root.addView(mMessage);
        setContentView(root);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Each call makes a new dialog, which the caller must show and dismiss itself.
     */
    public static CustomProgress createDialog(Context context) {
        return new CustomProgress(context);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }
}
