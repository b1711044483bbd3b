/*
 * Binds each user in a list of authorization candidates to a row built from the layout id given at
 * construction. The row shows the nickname and a circular avatar loaded through Glide. Its add
 * button is registered as a child click target, so the screen that owns the adapter handles the
 * tap through BaseQuickAdapter's item-child click listener.
 */
package com.evdarex.mutualAid.activity.adapter;

import android.content.res.Resources;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.entity.JavaBean.UserListBean;
import com.evdarex.mutualAid.utils.GlideCircleBorderTransform;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;

import java.util.List;

/**
 * 类描述：授权用户列表
 */
public class AddEmpowerUserAdapter extends BaseQuickAdapter<UserListBean.UserBean, BaseViewHolder> {
    public AddEmpowerUserAdapter(int layoutResId, List<UserListBean.UserBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, UserListBean.UserBean item) {
        helper.setText(R.id.tvName,item.getNickName());

        ImageView mHeadImage = helper.getView(R.id.ivHead);
        // A Resources.NotFoundException raised while the request is built, for example by getColor
        // for the white border, is caught here. The stack trace is printed and binding carries on,
        // so the click registration below still runs.
        try {
            Glide.with(mContext).load(new MyGlideUrl(item.getPortrait()))
                    .apply(new RequestOptions()
                        .centerCrop()
                        .error(R.mipmap.icon_default_portrait)
                        .transform(new GlideCircleBorderTransform(
                                mContext,0,
                                mContext.getResources().getColor(R.color.white)))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(mHeadImage);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // Registering the child click lets an item-child click listener set on this adapter
        // receive taps on tvAddEmpowerUser together with the row position.
        helper.addOnClickListener(R.id.tvAddEmpowerUser);
    }
}
