/*
 * Binds tag groups for HelpShareTypeActivity's picker: each row shows the group title above a
 * four-column staggered grid. The grid's HelpTypesContentInnerAdapter is rebuilt on every bind
 * from the group's own subtags. Unlike HelpTypesAdapter, no "全部" entry is added first and no group
 * index is passed.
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

import java.util.List;

public class HelpTypesInnerAdapter extends BaseQuickAdapter<TagListBean.TagsBean, BaseViewHolder> {


    public HelpTypesInnerAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TagListBean.TagsBean item) {
        RecyclerView mRv = helper.getView(R.id.rv_help_item_content);
        mRv.setHasFixedSize(true);
        mRv.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));

        ((TextView) helper.getView(R.id.tagName)).setText(item.tagName);

        // item.subtags is passed directly, so the nested adapter works on the bean's own list.
        HelpTypesContentInnerAdapter mHelpTypesContentAdapter = new HelpTypesContentInnerAdapter(R.layout.help_types_content_item, item.subtags);
        mHelpTypesContentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        mRv.setAdapter(mHelpTypesContentAdapter);

    }

}
