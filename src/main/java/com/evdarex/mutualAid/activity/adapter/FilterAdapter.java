/*
 * Shows each store classification as a single text tag and registers that tag as a child click
 * target. Selection is then handled by the host's item-child click listener, using the row
 * position.
 */
package com.evdarex.mutualAid.activity.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.entity.JavaBean.GetStoreTypeBean;

import java.util.List;

public class FilterAdapter extends BaseQuickAdapter<GetStoreTypeBean.ClassificationsBean, BaseViewHolder> {

    public FilterAdapter(int layoutResId, List<GetStoreTypeBean.ClassificationsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetStoreTypeBean.ClassificationsBean item) {
        // The same view holds the text and serves as the click target.
        TextView mTextView = helper.getView(R.id.tv_help_types_content);//标签
        helper.addOnClickListener(R.id.tv_help_types_content);//标签
        mTextView.setText(item.name);
    }

}
