/*
 * Binds each row of a list of users who received money: round avatar, receive time, amount and
 * nickname. convert runs for each bound row and reads only the item passed in.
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
import com.evdarex.mutualAid.entity.JavaBean.ReceiveListsBean;
import com.evdarex.mutualAid.utils.GlideCircleBorderTransform;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;

import java.util.List;

public class RedInfosMoreAdapter extends BaseQuickAdapter<ReceiveListsBean.ReceiveListBean, BaseViewHolder> {
    public RedInfosMoreAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReceiveListsBean.ReceiveListBean item) {
        ImageView mHeadImage = helper.getView(R.id.iv_head_view);
        // The default portrait replaces a failed avatar. A white border of width 0 and RESOURCE
        // disk caching keep the transformed circle for reuse.
        Glide.with(mContext).load(new MyGlideUrl(item.portrait))
                .apply(
                        new RequestOptions()
                                .centerCrop()
                                .error(R.mipmap.icon_default_portrait)
                                .transform(new GlideCircleBorderTransform(mContext, 0, mContext.getResources().getColor(R.color.white)))
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

                )
                .into(mHeadImage);
        // The amount is shown as "+" + price + "元", so a price of 5 reads "+5元". A null or empty
        // nickname falls back to the fixed "用户昵称" text.
        helper.setText(R.id.time,item.receiveTime)
                .setText(R.id.money,"+"+item.price+"元")
                .setText(R.id.nick_name,EmptyUtils.isNotEmpty(item.nickName)?item.nickName:"用户昵称");
    }
}
