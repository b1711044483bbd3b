/*
 * Binds each store entry of a BaseQuickAdapter list to a row. The store name, with a suffix for
 * owners, goes into the name text view, and the logo is loaded into the head image with Glide. A
 * child click is registered on the row root, so taps reach the hosting screen's item-child-click
 * listener.
 */
package com.evdarex.mutualAid.activity.adapter;

import android.content.res.Resources;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.entity.JavaBean.StoreListBean;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;

import java.util.List;

public class StoreListAdapter extends BaseQuickAdapter<StoreListBean.StoreBean, BaseViewHolder> {

    public StoreListAdapter(int layoutResId, List<StoreListBean.StoreBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreListBean.StoreBean item) {
        String type = "";
        // Only an isStore value of exactly 1 adds the "(店主)" suffix; any other value leaves the
        // name unchanged.
        if (item.getIsStore() == 1) {
            type = "(店主)";
        }
        helper.setText(R.id.tvName, item.getStoreName() + type);
        ImageView mHeadImage = (ImageView) helper.getView(R.id.ivHead);
        try {
            Glide.with(mContext)
                    .load(new MyGlideUrl(item.getLogo()))
                    .apply(new RequestOptions()
                            .centerCrop()
                            .error(R.mipmap.ic_launcher)
                    )
                    .into(mHeadImage);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        helper.addOnClickListener(R.id.root);
    }
}
