/*
 * Builds the refresh header in code: a 20dp spinner followed by the label, centred in one
 * horizontal row.
 */
package com.evdarex.mutualAid.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdarex.mutualAid.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * The header shown above a list while it refreshes: a spinner and "正在刷新...".
 */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        // 20dp in pixels, used as the spinner's width and height and halved for the label's left
        // padding.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        addView(new ProgressBar(context), new LayoutParams(size, size));
        TextView text = new TextView(context);
        text.setText("正在刷新...");
        text.setTextColor(getResources().getColor(R.color.textview));
        text.setPadding(size / 2, 0, 0, 0);
        addView(text);
    }

    @Override
    public View getView() {
        // The refresh layout places this view itself as the header.
        return this;
    }
}
