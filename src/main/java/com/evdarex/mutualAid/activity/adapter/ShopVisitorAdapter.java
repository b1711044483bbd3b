/*
 * Binds each store visitor row to a round avatar loaded from the item's portrait into
 * item_head_image; convert sets no other view.
 */
package com.evdarex.mutualAid.activity.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.entity.JavaBean.MyStoreBean;
import com.evdarex.mutualAid.utils.GlideCircleBorderTransform;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;

import java.util.List;

/**
 * 店铺的访客头像显示
 */
public class ShopVisitorAdapter extends BaseQuickAdapter<MyStoreBean.VisitsBean, BaseViewHolder> {
    public ShopVisitorAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyStoreBean.VisitsBean item) {
        ImageView mHeadImage = helper.getView(R.id.item_head_image);
        // The default portrait is shown on failure, and no placeholder is set. The white
        // zero-width circle transform is cached on disk as the resource.
        Glide.with(mContext).load(new MyGlideUrl(item.portrait))
                .apply(
                        new RequestOptions()
                                .centerCrop()
                                .error(R.mipmap.icon_default_portrait)
                                .transform(new GlideCircleBorderTransform(mContext, 0, mContext.getResources().getColor(R.color.white)))
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

                )
                .into(mHeadImage);
    }
}
