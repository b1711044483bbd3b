/*
 * Adapter typed on activity beads whose convert binds nothing, so each row shows its inflated
 * layout unchanged and nothing in it is set from the item.
 */
package com.evdarex.mutualAid.activity.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdarex.mutualAid.entity.JavaBean.ActivitiesBean;

import java.util.List;

public class ShopPicAdapter extends BaseQuickAdapter<ActivitiesBean.ActivityBean, BaseViewHolder> {
    public ShopPicAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivitiesBean.ActivityBean item) {
    }
}
