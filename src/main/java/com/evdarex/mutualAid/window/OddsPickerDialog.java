/*
 * Shows an alert dialog with one non-cyclic wheel of ratio strings and publishes the chosen value.
 * show() rebuilds the shared static secondContent array, binds it to the wheel and starts at index
 * 20; confirming posts the wheel's current value through EventManager with code 1001, hides the
 * optional image view and closes the dialog.
 */
package com.evdarex.mutualAid.window;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;

import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.adapter.StrericWheelAdapter;
import com.evdarex.mutualAid.utils.ArithUtils;
import com.evdarex.mutualAid.utils.eventbus.EventManager;
import com.evdarex.mutualAid.views.WheelView;

public class OddsPickerDialog {
    private WheelView secondWheel;
    private Activity mActivity;

    private String scale;//返回配比值
    private ImageView mImageView;


    public OddsPickerDialog(Activity activity) {
        this.mActivity = activity;
    }

    public OddsPickerDialog(Activity activity, ImageView mImageView) {
        this.mActivity = activity;
        this.mImageView = mImageView;
    }

    public void show() {
        initContent();
        View dateView = mActivity.getLayoutInflater().inflate(R.layout.odds_picker,
                null);
        secondWheel = (WheelView) dateView.findViewById(R.id.secondwheel);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setView(dateView);
        // 设置比例选项
        secondWheel.setAdapter(new StrericWheelAdapter(secondContent));
        // 默认选中中间项
        secondWheel.setCurrentItem(20);
        secondWheel.setCyclic(false);
        secondWheel.setInterpolator(new AnticipateOvershootInterpolator());
        builder.setTitle("抽成比例修改");
        builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The value is read at confirm time, so it reflects where the wheel stopped, not
                // the starting index.
                StringBuffer sb = new StringBuffer();
                sb.append(secondWheel.getCurrentItemValue());
                scale = sb.toString();
                EventManager.post(1001, scale);
                if (mImageView != null) {
                    mImageView.setVisibility(View.GONE);
                }
                dialog.cancel();
            }
        });
        builder.show();

    }

    /**
     * Static, so every dialog shares one array and each show() overwrites it.
     */
    public static String[] secondContent = null;

    public void initContent() {
        // Builds 41 entries, starting at -0.02 and each 0.001 above the last as summed by
        // ArithUtils.add.
        secondContent = new String[41];
        double value = -0.02;
        for (int j = 0; j < secondContent.length; j++) {
            // The current value is stored before value advances, so entry 0 is -0.02 itself.
            secondContent[j] = String.valueOf(value);
            value = ArithUtils.add(value, 0.001);

            // Values that print with two decimals get a trailing zero so they match three-decimal
            // entries: -0.02 becomes -0.020 and 0.01 becomes 0.010, beside entries such as 0.015.
            if ("0.02".equals(secondContent[j]) || "0.01".equals(secondContent[j]) || "-0.02".equals(secondContent[j]) || "-0.01".equals(secondContent[j])) {
                secondContent[j] = secondContent[j] + "0";
            }
        }

    }
}
