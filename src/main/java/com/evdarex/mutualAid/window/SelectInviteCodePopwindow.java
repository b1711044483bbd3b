/*
 * Shows a dropdown list of strings under a button and writes the tapped string into that button.
 * The constructor builds the list view, adapter and focusable popup once; showAsDropDown toggles
 * it, closing it if open and opening it just below the button otherwise.
 */
package com.evdarex.mutualAid.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.utils.ContextUtils;

import java.util.List;

/**
 * 邀请码选择弹窗
 */

public class SelectInviteCodePopwindow {

    private Context mContext;
    private PopupWindow mPopupWindow;
    private ArrayAdapter<String> mAdapter;
    private ListView mTypeLv;
    private List<String> mList;
    private Button mTextView;

    public SelectInviteCodePopwindow(Context context, Button textView, List<String> list) {
        this.mContext = context;
        this.mTextView = textView;

        // The adapter and the click handler both use this same list by reference, so the text
        // written on tap is the entry shown at that position.
        mList = list;
        mAdapter = new ArrayAdapter<String>(context, R.layout.textview_select_item, mList);
        mTypeLv = new ListView(mContext);
        mTypeLv.setDividerHeight(ContextUtils.dp2px(mContext, 0.5f));
        mTypeLv.setAdapter(mAdapter);
        mTypeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mTextView.setText(mList.get(position));
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });

        // Width is read from the button once here, so the button should already be laid out;
        // before layout getWidth() returns 0.
        mPopupWindow = new PopupWindow(mTypeLv, mTextView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.retatical_gray_border_shap);
        mPopupWindow.setBackgroundDrawable(drawable);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // More than six items gives room for six 35 dp rows plus 20 dp and the rest scroll;
        // otherwise the height fits the rows exactly, e.g. 3 items give 105 dp and an empty list
        // gives 0.
        if (mList.size() > 6) {
            mPopupWindow.setHeight(ContextUtils.dp2px(mContext, 35) * 6 + ContextUtils.dp2px(mContext, 20));
        } else {
            mPopupWindow.setHeight(mList.size() * ContextUtils.dp2px(mContext, 35));
        }
        mPopupWindow.update();
    }

    public void showAsDropDown(Activity activity) {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mPopupWindow.showAsDropDown(mTextView, 0, 0);
        }
    }
}
