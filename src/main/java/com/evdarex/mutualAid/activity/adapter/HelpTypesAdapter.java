/*
 * Binds tag groups, each a title above a nested four-column grid of subtag chips. Every bind
 * builds a fresh HelpTypesContentAdapter over a list that starts with a "全部" entry whose subId is
 * empty, and passes the group's layout position as that adapter's group index.
 */
package com.evdarex.mutualAid.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.entity.JavaBean.TagListBean;

import java.util.ArrayList;
import java.util.List;

public class HelpTypesAdapter extends BaseQuickAdapter<TagListBean.TagsBean, BaseViewHolder> {


    /**
     * Highlighted chip while MainActivity.which is 1; static, so every nested adapter shares one
     * slot.
     */
    public static TextView mTvType;
    /**
     * The same slot for the other screen.
     */
    public static TextView mTvType2;
    public HelpTypesAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TagListBean.TagsBean item) {
        RecyclerView mRv = helper.getView(R.id.rv_help_item_content);
        mRv.setHasFixedSize(true);
        mRv.setItemViewCacheSize(10);
        mRv.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));

        ((TextView) helper.getView(R.id.tagName)).setText(item.tagName);

        // A new list on each bind, so rebinding never adds the "全部" entry to item.subtags twice.
        List<TagListBean.TagsBean.SubtagsBean> subtags = new ArrayList<>();
        TagListBean.TagsBean.SubtagsBean subtagsBean = new TagListBean.TagsBean.SubtagsBean();
        subtagsBean.subName = "全部";
        subtagsBean.subId = "";
        subtags.add(subtagsBean);
        // A null subtags list throws here.
        subtags.addAll(item.subtags);

        HelpTypesContentAdapter mHelpTypesContentAdapter = new HelpTypesContentAdapter(R.layout.help_types_content_item, subtags, helper.getLayoutPosition());
        mHelpTypesContentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        mRv.setAdapter(mHelpTypesContentAdapter);

    }

}
