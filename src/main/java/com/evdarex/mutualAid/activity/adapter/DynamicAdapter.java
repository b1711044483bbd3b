/*
 * Binds each message of a dynamic feed to a row. The row shows a circular avatar loaded with Glide
 * from the portrait address, along with the time, title and content text. The user-info area is
 * registered as a child click target, so the host's item-child listener receives taps on it
 * together with the row position.
 */
package com.evdarex.mutualAid.activity.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.entity.JavaBean.MessagesBean;
import com.evdarex.mutualAid.utils.GlideCircleBorderTransform;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;

import java.util.List;

/**
 * 类描述：动态
 */
public class DynamicAdapter extends BaseQuickAdapter<MessagesBean.MessageBean, BaseViewHolder> {
    public DynamicAdapter( int layoutResId, List<MessagesBean.MessageBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, MessagesBean.MessageBean item) {
        helper.addOnClickListener(R.id.lin_update_userinfo);
        // The avatar is cached on disk as the transformed resource, and failed loads show the
        // default portrait.
        Glide.with(mContext).load(new MyGlideUrl(item.portrait))
                .apply(new RequestOptions()
                .centerCrop()
                .error(R.mipmap.icon_default_portrait)
                .transform(new GlideCircleBorderTransform(mContext,0,mContext.getResources().getColor(R.color.white)))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into((ImageView) helper.getView(R.id.head_image));
        // The message content fills the view with id remark.
        helper.setText(R.id.time,item.time)
                .setText(R.id.title,item.title)
                .setText(R.id.remark,item.content);
    }

}
