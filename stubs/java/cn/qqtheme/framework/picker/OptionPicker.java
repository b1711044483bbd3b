// Stand-in for AndroidPicker's OptionPicker (cn.qqtheme.framework.picker.OptionPicker): a bottom dialog listing the
// options; submit reports the chosen index and text.
package cn.qqtheme.framework.picker;

import android.app.Activity;

import java.util.Arrays;

public class OptionPicker extends ColumnPicker {

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    private final String[] items;
    private int selectedIndex;
    private OnOptionPickListener listener;

    public OptionPicker(Activity activity, String[] items) {
        super(activity);
        this.items = items;
    }

    /** Share of the row width left out of the divider lines (0 = full width). */
    public void setDividerRatio(float ratio) {
        dividerRatio = ratio;
    }

    /** Background of the selected row: the colour with the given alpha (0-255). */
    public void setShadowColor(int color, int alpha) {
        shadowColor = (alpha << 24) | (color & 0x00FFFFFF);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /** Row text size in sp. */
    public void setTextSize(int sp) {
        textSizeSp = sp;
    }

    public void setOnOptionPickListener(OnOptionPickListener l) {
        listener = l;
    }

    @Override
    void createColumns() {
        Column column = new Column(new OnRowSelected() {
            @Override
            public void onRowSelected(int index) {
                selectedIndex = index;
            }
        });
        selectedIndex = column.setItems(Arrays.asList(items), selectedIndex);
    }

    @Override
    void submit() {
        if (listener != null && selectedIndex >= 0 && selectedIndex < items.length) {
            listener.onOptionPicked(selectedIndex, items[selectedIndex]);
        }
    }
}
