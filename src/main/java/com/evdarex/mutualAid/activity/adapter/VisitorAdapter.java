/*
 * Binds visitor entries in a BaseQuickAdapter list, showing only each visitor's portrait as a
 * round image loaded with Glide; no text or click handlers are set per row.
 */
package com.evdarex.mutualAid.activity.adapter;

import android.content.res.Resources;
import android.widget.ImageView;

import com.blankj.utilcode.util.EmptyUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.entity.JavaBean.UserInfoBean;
import com.evdarex.mutualAid.utils.GlideCircleBorderTransform;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;

import java.util.List;

public class VisitorAdapter extends BaseQuickAdapter<UserInfoBean.VisitsBean, BaseViewHolder> {

    public VisitorAdapter(int layoutResId, List<UserInfoBean.VisitsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoBean.VisitsBean item) {
        ImageView mHeadImage = (ImageView) helper.getView(R.id.item_head_image);
        // When EmptyUtils reports the item as empty, no load is started, so the image view keeps
        // whatever it showed before this bind.
        if (!EmptyUtils.isEmpty(item))
            try {
                Glide.with(mContext)
                        .load(new MyGlideUrl(item.portrait))
                        .apply(new RequestOptions()
                                .centerCrop()
                                .error(R.mipmap.icon_default_portrait)
                                .transform(new GlideCircleBorderTransform(mContext, 0, mContext.getResources().getColor(R.color.white)))
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        )
                        .into(mHeadImage);
            } catch (Resources.NotFoundException e) {
                // Only a missing resource is caught and logged; other failures propagate out of
                // convert.
                e.printStackTrace();
            }
    }
}
