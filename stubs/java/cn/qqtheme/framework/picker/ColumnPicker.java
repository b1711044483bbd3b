// Part of the stand-in for AndroidPicker (cn.qqtheme.framework.picker): the bottom dialog shared by OptionPicker and
// AddressPicker, with a cancel / submit bar and columns of tappable rows in place of the library's wheels.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

abstract class ColumnPicker {

    private static final int UNSELECTED_TEXT_COLOR = 0xFF999999;
    private static final int VISIBLE_ROWS = 5;

    protected final Activity activity;
    private final Dialog dialog;
    private int textColor = Color.BLACK;
    private int dividerColor = 0xFFDDDDDD;
    private int submitTextColor = Color.BLACK;
    private int cancelTextColor = Color.BLACK;
    private int pressedTextColor = Color.GRAY;
    private int titleTextColor = Color.BLACK;
    private int topLineColor = 0xFFDDDDDD;
    private int lineColor = 0xFFDDDDDD;
    float dividerRatio;
    int shadowColor = Color.TRANSPARENT;
    int textSizeSp = 16;
    private LinearLayout columns;

    ColumnPicker(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Adds this picker's columns (through addColumn) and fills them. */
    abstract void createColumns();

    /** Reports the chosen items to the listener. */
    abstract void submit();

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    /** Colour of the lines above and below the selected row. */
    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    /** Colour of the submit and cancel texts while pressed. */
    public void setPressedTextColor(int color) {
        pressedTextColor = color;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setTitleTextColor(int color) {
        titleTextColor = color;
    }

    /** Colour of the line under the cancel / submit bar. */
    public void setTopLineColor(int color) {
        topLineColor = color;
    }

    /** Colour of the lines between the columns. */
    public void setLineColor(int color) {
        lineColor = color;
    }

    /** Colour of the selected row's text. */
    public void setTextColor(int color) {
        textColor = color;
    }

    /** The columns are plain lists: they never wrap from the last row to the first, as disable = true asks. */
    public void setCycleDisable(boolean disable) {
    }

    public void show() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button("取消", cancelTextColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        TextView title = new TextView(activity);
        title.setTextColor(titleTextColor);
        title.setGravity(Gravity.CENTER);
        TextView ok = button("确定", submitTextColor);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                submit();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        root.addView(bar);
        View topLine = new View(activity);
        topLine.setBackgroundColor(topLineColor);
        root.addView(topLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        columns = new LinearLayout(activity);
        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight() * VISIBLE_ROWS));
        createColumns();

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private TextView button(String text, int color) {
        TextView b = new TextView(activity);
        b.setText(text);
        b.setGravity(Gravity.CENTER);
        b.setPadding(dp(16), 0, dp(16), 0);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        b.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressedTextColor, color}));
        return b;
    }

    int dp(float dp) {
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }

    private int rowHeight() {
        return dp(40);
    }

    /** Called with the index of a tapped row. */
    interface OnRowSelected {
        void onRowSelected(int index);
    }

    /** One list column of the picker. */
    final class Column {
        private final ScrollView scroll = new ScrollView(activity);
        private final LinearLayout rows = new LinearLayout(activity);
        private final OnRowSelected listener;

        Column(OnRowSelected listener) {
            this.listener = listener;
            rows.setOrientation(LinearLayout.VERTICAL);
            scroll.setVerticalScrollBarEnabled(false);
            scroll.addView(rows);
            if (columns.getChildCount() > 0) {
                View line = new View(activity);
                line.setBackgroundColor(lineColor);
                columns.addView(line, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            columns.addView(scroll, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }

        /** Shows the items with the one at selected marked (selected is clamped to the list). */
        int setItems(List<String> items, int selected) {
            rows.removeAllViews();
            selected = Math.max(0, Math.min(selected, items.size() - 1));
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                TextView row = new TextView(activity);
                row.setText(items.get(i));
                row.setGravity(Gravity.CENTER);
                row.setSingleLine(true);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mark(index);
                        listener.onRowSelected(index);
                    }
                });
                rows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight()));
            }
            mark(selected);
            return selected;
        }

        private void mark(int selected) {
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView row = (TextView) rows.getChildAt(i);
                row.setTextColor(i == selected ? textColor : UNSELECTED_TEXT_COLOR);
                row.setBackground(i == selected ? new SelectedRow() : null);
            }
            final int top = selected * rowHeight() - rowHeight() * (VISIBLE_ROWS / 2);
            scroll.post(new Runnable() {
                @Override
                public void run() {
                    scroll.smoothScrollTo(0, Math.max(0, top));
                }
            });
        }
    }

    /** Background of the selected row: the shadow colour, with divider lines above and below shortened by the ratio. */
    private final class SelectedRow extends Drawable {
        private final Paint paint = new Paint();

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            paint.setColor(shadowColor);
            canvas.drawRect(b, paint);
            int inset = Math.round(b.width() * dividerRatio / 2);
            paint.setColor(dividerColor);
            canvas.drawRect(b.left + inset, b.top, b.right - inset, b.top + 1, paint);
            canvas.drawRect(b.left + inset, b.bottom - 1, b.right - inset, b.bottom, paint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
