/*
 * Binds each visitor row to a round avatar only: convert loads the item's portrait into
 * item_head_image and sets nothing else.
 */
package com.evdarex.mutualAid.activity.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.EmptyUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.entity.JavaBean.GetRedBagDetailBean;
import com.evdarex.mutualAid.utils.GlideCircleBorderTransform;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;

import java.util.List;

public class RedVisitorAdapter extends BaseQuickAdapter<GetRedBagDetailBean.BagBean.ReceiveListBean, BaseViewHolder> {
    public RedVisitorAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetRedBagDetailBean.BagBean.ReceiveListBean item) {
        ImageView mHeadImage = helper.getView(R.id.item_head_image);
        // A null or empty portrait is replaced before MyGlideUrl is built. The default portrait
        // shows while loading and on failure, and the white zero-width circle transform is cached
        // as a resource on disk.
        Glide.with(mContext).load(new MyGlideUrl(EmptyUtils.isNotEmpty(item.portrait)?item.portrait:""))
                .apply(
                        new RequestOptions()
                                .centerCrop()
                                .error(R.mipmap.icon_default_portrait)
                                .placeholder(R.mipmap.icon_default_portrait)
                                .transform(new GlideCircleBorderTransform(mContext, 0, mContext.getResources().getColor(R.color.white)))
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

                )
                .into(mHeadImage);
    }
}
