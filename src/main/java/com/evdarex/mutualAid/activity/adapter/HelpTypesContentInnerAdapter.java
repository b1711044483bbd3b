/*
 * Binds subtag chips for HelpShareTypeActivity's tag picker and keeps one chip highlighted across
 * all groups through the activity's static lastTextView. A tap first greys the previously
 * highlighted chip, then toggles the tapped one. Selecting turns it red, tags it "item_" plus its
 * position, stores it and posts event 1021 with subId and subName; deselecting posts 1021 with an
 * empty string.
 */
package com.evdarex.mutualAid.activity.adapter;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.EmptyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.gx.HelpShareTypeActivity;
import com.evdarex.mutualAid.entity.JavaBean.TagListBean;
import com.evdarex.mutualAid.listener.OnMultiClickListener;
import com.evdarex.mutualAid.utils.UIUtils;
import com.evdarex.mutualAid.utils.eventbus.EventManager;

import java.util.List;

public class HelpTypesContentInnerAdapter extends BaseQuickAdapter<TagListBean.TagsBean.SubtagsBean, BaseViewHolder> {
    public HelpTypesContentInnerAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TagListBean.TagsBean.SubtagsBean item) {
        TextView textView = helper.getView(R.id.tv_help_types_content);
        textView.setText(item.subName);

        textView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Clears the previous highlight first, whichever group it belongs to. The tapped
                // chip keeps its tag, so tapping the highlighted chip deselects it.
                if (EmptyUtils.isNotEmpty(HelpShareTypeActivity.lastTextView) && HelpShareTypeActivity.lastTextView != textView) {
                    HelpShareTypeActivity.lastTextView.setBackground(UIUtils.getDrawable(R.drawable.circle_most_type_conent_grey_shap));
                    HelpShareTypeActivity.lastTextView.setTextColor(UIUtils.getColor(R.color.black));
                    HelpShareTypeActivity.lastTextView.setTag("");
                }

                // The tag holds the layout position from the moment of selection; for example,
                // selecting the third chip stores "item_2".
                if (("item_" + helper.getLayoutPosition()).equals(textView.getTag())) {
                    textView.setTag("");
                    textView.setBackground(UIUtils.getDrawable(R.drawable.circle_most_type_conent_grey_shap));
                    textView.setTextColor(UIUtils.getColor(R.color.black));
                    // lastTextView still points at this greyed chip, so a later tap elsewhere only
                    // greys it again.
                    EventManager.post(1021, "");
                } else {
                    textView.setTag("item_" + helper.getLayoutPosition());
                    textView.setBackground(UIUtils.getDrawable(R.drawable.circle_most_type_conent_red_shap));
                    textView.setTextColor(UIUtils.getColor(R.color.white));

                    HelpShareTypeActivity.lastTextView = textView;

                    // The payload joins subId and subName with an underscore; for example, subId
                    // "7" and subName "abc" give "7_abc".
                    EventManager.post(1021, item.subId + "_" + item.subName);
                }
            }
        });
    }
}
