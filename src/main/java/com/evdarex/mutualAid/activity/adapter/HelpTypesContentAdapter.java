/*
 * Binds one tag group's subtag chips and keeps a single highlighted chip across all groups through
 * static shared state. MainActivity.which picks the screen: 1 uses HelpFragment and
 * HelpTypesAdapter.mTvType, and 3 uses ShareFragment and mTvType2; clicks under any other value
 * also use mTvType2. A selected chip turns red, takes the tag "item_" plus its layout position, is
 * stored in the screen's slot and sets Constants.SUBID, and tapping it again clears all of these.
 * Each new selection posts event 1020 with the group index.
 */
package com.evdarex.mutualAid.activity.adapter;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.EmptyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.MainActivity;
import com.evdarex.mutualAid.activity.fragment.gx.HelpFragment;
import com.evdarex.mutualAid.activity.fragment.gx.ShareFragment;
import com.evdarex.mutualAid.common.Constants;
import com.evdarex.mutualAid.entity.JavaBean.TagListBean;
import com.evdarex.mutualAid.listener.OnMultiClickListener;
import com.evdarex.mutualAid.utils.UIUtils;
import com.evdarex.mutualAid.utils.eventbus.EventManager;

import java.util.List;

public class HelpTypesContentAdapter extends BaseQuickAdapter<TagListBean.TagsBean.SubtagsBean, BaseViewHolder> {

    /**
     * Index of this adapter's group in the outer list, given by HelpTypesAdapter.
     */
    int position;

    public HelpTypesContentAdapter(int layoutResId, List data, int position) {
        super(layoutResId, data);
        this.position = position;
    }

    @Override
    protected void convert(BaseViewHolder helper, TagListBean.TagsBean.SubtagsBean item) {
        TextView textView = helper.getView(R.id.tv_help_types_content);
        if (MainActivity.which == 1) {
            // vpInt acts as a 1-based group index, with 0 meaning nothing is preselected. For
            // example, vpInt 2 highlights chip 0 of group 1, which is the "全部" entry when the list
            // comes from HelpTypesAdapter.
            if (HelpFragment.vpInt != 0) {
                if (position == HelpFragment.vpInt - 1 && helper.getLayoutPosition() == 0) {
                    // The tag has the same form the click handler tests, so tapping this
                    // preselected chip deselects it.
                    textView.setTag("item_" + helper.getLayoutPosition());
                    textView.setBackground(UIUtils.getDrawable(R.drawable.circle_most_type_conent_red_shap));
                    textView.setTextColor(UIUtils.getColor(R.color.white));
                    HelpTypesAdapter.mTvType = textView;
                    Constants.SUBID = item.subId;
                }
            }
        } else if (MainActivity.which == 3) {
            if (ShareFragment.vpInt != 0) {
                if (position == ShareFragment.vpInt - 1 && helper.getLayoutPosition() == 0) {
                    textView.setTag("item_" + helper.getLayoutPosition());
                    textView.setBackground(UIUtils.getDrawable(R.drawable.circle_most_type_conent_red_shap));
                    textView.setTextColor(UIUtils.getColor(R.color.white));
                    HelpTypesAdapter.mTvType2 = textView;
                    Constants.SUBID = item.subId;
                }
            }
        }

        textView.setText(item.subName);
        textView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                /**
                 * 点击时，判断是都有红色的背景，有的话，还原，再将当前点中的设置为红色背景
                 */
                if (MainActivity.which == 1) {
                    // Resets the previous highlight, which may sit in another group, so that at
                    // most one chip per slot is red. The tapped chip keeps its tag for the check
                    // below, so tapping the highlighted chip deselects it.
                    if (EmptyUtils.isNotEmpty(HelpTypesAdapter.mTvType) && HelpTypesAdapter.mTvType != textView) {
                        HelpTypesAdapter.mTvType.setTag("");
                        HelpTypesAdapter.mTvType.setBackground(UIUtils.getDrawable(R.drawable.circle_most_type_conent_grey_shap));
                        HelpTypesAdapter.mTvType.setTextColor(UIUtils.getColor(R.color.black));
                    }
                } else {
                    if (EmptyUtils.isNotEmpty(HelpTypesAdapter.mTvType2) && HelpTypesAdapter.mTvType2 != textView) {
                        HelpTypesAdapter.mTvType2.setTag("");
                        HelpTypesAdapter.mTvType2.setBackground(UIUtils.getDrawable(R.drawable.circle_most_type_conent_grey_shap));
                        HelpTypesAdapter.mTvType2.setTextColor(UIUtils.getColor(R.color.black));
                    }
                }
                /**
                 *  判断当前点击的item 是否是 正在编辑被操作的啊
                 *
                 *   当前操作的item，点击第一个和点击第二个都为一样的标志是 tag == “item_”+helper.getLayoutPosition()
                 *   当前操作的item，点击第一个和点击第二个都为其他 tag 为 ""
                 *
                 */
                if (("item_" + helper.getLayoutPosition()).equals(textView.getTag())) {
                    // A tag of "item_" plus this position marks the chip as the current selection,
                    // so this tap deselects it. The screen's slot is emptied and SUBID reset to
                    // empty.
                    textView.setTag("");
                    textView.setBackground(UIUtils.getDrawable(R.drawable.circle_most_type_conent_grey_shap));
                    textView.setTextColor(UIUtils.getColor(R.color.black));
                    // Same screen split as the reset above: any which other than 1 uses mTvType2.
                    if (MainActivity.which == 1) {
                        HelpTypesAdapter.mTvType = null;
                    } else {
                        HelpTypesAdapter.mTvType2 = null;
                    }
                    Constants.SUBID = "";
                } else {
                    // Otherwise this tap selects the chip; the reset above has already greyed the
                    // previous one.
                    textView.setTag("item_" + helper.getLayoutPosition());
                    textView.setBackground(UIUtils.getDrawable(R.drawable.circle_most_type_conent_red_shap));
                    textView.setTextColor(UIUtils.getColor(R.color.white));

                    if (MainActivity.which == 1) {
                        HelpTypesAdapter.mTvType = textView;
                    } else {
                        HelpTypesAdapter.mTvType2 = textView;
                    }
                    Constants.SUBID = item.subId;

                    if (MainActivity.which == 1) {
                        // Stores the chip at this group's index in the fragment's list; List.set
                        // throws if the list has no entry at that index yet.
                        HelpFragment.sTextViewList.set(HelpTypesContentAdapter.this.position, textView);
                    } else if (MainActivity.which == 3) {
                        ShareFragment.sTextViewList.set(HelpTypesContentAdapter.this.position, textView);
                    }
                    // Event 1020 carries the group index; deselecting posts nothing.
                    EventManager.post(1020, HelpTypesContentAdapter.this.position);
                }
            }
        });

    }
}
