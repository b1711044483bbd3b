/*
 * A full-width bottom popup offering two picture actions and a cancel button. showPopupWindow
 * anchors it to the bottom of the activity's decor view and dims the activity, restoring full
 * alpha on dismiss; onClick reports the chosen action to the listener as 0 or 1 and then
 * dismisses.
 */
package com.evdarex.mutualAid.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.utils.ContextUtils;

/**
 * 选择图片或者拍照弹窗
 */

public class SelectPicturePopupWindow extends PopupWindow implements View.OnClickListener {
    private Button takePhotoBtn, pickPictureBtn, cancelBtn;
    private View mMenuView;

    public SelectPicturePopupWindow(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_image_window, null);
        this.setContentView(mMenuView);

        // takePhotoBtn is bound to R.id.create, which onClick reports as 1, and pickPictureBtn to
        // R.id.select, reported as 0.
        takePhotoBtn = (Button) mMenuView.findViewById(R.id.create);
        pickPictureBtn = (Button) mMenuView.findViewById(R.id.select);
        cancelBtn = (Button) mMenuView.findViewById(R.id.cancel_bt);
        // 添加监听
        takePhotoBtn.setOnClickListener(this);
        pickPictureBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.divider_color)));
        this.setAnimationStyle(android.R.style.Animation_InputMethod);
        // Focusable is set false and then true; the later call wins, so the popup takes focus.
        this.setFocusable(false);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.update();
    }

    public void showPopupWindow(final Activity activity) {
        showAtLocation(activity.getWindow().getDecorView(),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        ContextUtils.setBackgroundAlpha(0.7f,activity);
        // Each call replaces the dismiss listener, so closing restores the alpha of the activity
        // passed to the latest show.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                ContextUtils.setBackgroundAlpha(1.0f,activity);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select:
                // The listener is optional: with none set, the choice still closes the popup but
                // no result is reported, and it runs before dismiss() while the popup is still
                // showing.
                if (mOnSelectedListener != null)
                    mOnSelectedListener.OnSelected(v, 0);
                dismiss();
                break;
            case R.id.create:
                if (mOnSelectedListener != null)
                    mOnSelectedListener.OnSelected(v, 1);
                dismiss();
                break;
            case R.id.cancel_bt:
                dismiss();
                break;
        }
    }

    public void setOnSelectedListener(OnSelectedListener l) {
        this.mOnSelectedListener = l;
    }

    /**
     * Receives the tapped view and 0 for select or 1 for create; cancel never reaches it.
     */
    private OnSelectedListener mOnSelectedListener;

    public interface OnSelectedListener {
        void OnSelected(View v, int result);
    }

}
