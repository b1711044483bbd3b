/*
 * Binds help-post entries to RecyclerView rows through BaseQuickAdapter.convert. bagType picks the
 * source of the header: 0 takes the posting user's avatar, nickname and signature, and any other
 * value takes the store's logo, name and address. Both branches show the creation time as a
 * relative distance from TimeUtils.DateDistance, plus the remark. A coupon badge and a picture
 * area are then set from the post itself.
 */
package com.evdarex.mutualAid.activity.adapter;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.EmptyUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.entity.JavaBean.MutualAidBean;
import com.evdarex.mutualAid.utils.GlideCircleBorderTransform;
import com.evdarex.mutualAid.utils.TimeUtils;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;

import java.util.List;

public class HelpSubAdapter extends BaseQuickAdapter<MutualAidBean.BagListBean, BaseViewHolder> {

    public HelpSubAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MutualAidBean.BagListBean item) {
        // Makes help_sub_item a child-click target, so taps there reach the host's
        // OnItemChildClickListener rather than being handled here.
        helper.addOnClickListener(R.id.help_sub_item);

        // Only 0 takes the personal branch; every other bagType value is bound as a store.
        if (item.bag.bagType == 0) {//0个人 1商家
            // Without user data the method returns at once, skipping the coupon and picture steps
            // as well.
            if (EmptyUtils.isEmpty(item.user)) {
                return;
            }
            try {
                // A missing portrait is replaced by an empty string before MyGlideUrl is built;
                // both the placeholder and the error image are the default portrait.
                Glide.with(mContext).load(new MyGlideUrl(EmptyUtils.isNotEmpty(item.user.portrait) ?
                        item.user.portrait : ""))
                        .apply(new RequestOptions()
                                .centerCrop()
                                .error(R.mipmap.icon_default_portrait)
                                .placeholder(R.mipmap.icon_default_portrait)
                                .override(400, 400)
                                .transform(new GlideCircleBorderTransform(mContext, 0, mContext.getResources().getColor(R.color.white))))
                        .into((ImageView) helper.getView(R.id.head_image));

                helper.setText(R.id.nick_name, EmptyUtils.isNotEmpty(item.user.nickName) ? item.user.nickName : "用户昵称")
                        .setText(R.id.tv_creat_time, TimeUtils.DateDistance(item.bag.createTime))
                        .setText(R.id.tv_addr_sign, EmptyUtils.isNotEmpty(item.user.signature) ? item.user.signature : "暂无签名")
                        .setText(R.id.tv_remark, item.bag.remark);
            } catch (Resources.NotFoundException e) {
                // Only a missing-resource error is caught; the setters after the throwing call are
                // skipped, and binding goes on to the coupon step.
                e.printStackTrace();
            }

        } else {
            if (EmptyUtils.isEmpty(item.store)) {
                return;
            }

            try {
                Glide.with(mContext).load(new MyGlideUrl(EmptyUtils.isNotEmpty(item.store.logo) ?
                        item.store.logo : ""))
                        .apply(new RequestOptions()
                                .centerCrop()
                                .error(R.mipmap.icon_default_portrait)
                                .placeholder(R.mipmap.icon_default_portrait)
                                .override(400, 400)
                                .transform(new GlideCircleBorderTransform(mContext, 0, mContext.getResources().getColor(R.color.white))))
                        .into((ImageView) helper.getView(R.id.head_image));

                // Store name and address are shown as given, with no placeholder text for blank
                // values, unlike the personal branch.
                helper.setText(R.id.nick_name, item.store.storeName)
                        .setText(R.id.tv_creat_time, TimeUtils.DateDistance(item.bag.createTime))
                        .setText(R.id.tv_addr_sign, item.store.addr)
                        .setText(R.id.tv_remark, item.bag.remark);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

        }

        // The badge shows only when isCoupon is exactly 1. Both cases set visibility because rows
        // are recycled.
        if (1 == item.bag.isCoupon) {
            helper.getView(R.id.tv_youhuiquan).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.tv_youhuiquan).setVisibility(View.GONE);
        }
        // With a null or empty list, both picture areas are hidden.
        if (EmptyUtils.isNotEmpty(item.bag.pics)) {

            // Three or more pictures fill the three-cell grid and any beyond the third are not
            // shown; one or two pictures show only the first, in the large single view. For
            // example, a list of 2 shows pics.get(0) alone.
            if (item.bag.pics.size() > 2) {
                helper.getView(R.id.iv_pic_one).setVisibility(View.GONE);
                helper.getView(R.id.lin_pic_some).setVisibility(View.VISIBLE);
                // Grid cells have an error image but no placeholder, unlike the single large view.
                Glide.with(mContext).load(new MyGlideUrl(item.bag.pics.get(0)))
                        .apply(new RequestOptions().error(R.drawable.banner_defult))
                        .into((ImageView) helper.getView(R.id.iv_pics_1));
                Glide.with(mContext).load(new MyGlideUrl(item.bag.pics.get(1)))
                        .apply(new RequestOptions().error(R.drawable.banner_defult))
                        .into((ImageView) helper.getView(R.id.iv_pics_2));
                Glide.with(mContext).load(new MyGlideUrl(item.bag.pics.get(2)))
                        .apply(new RequestOptions().error(R.drawable.banner_defult))
                        .into((ImageView) helper.getView(R.id.iv_pics_3));
            }else {
                helper.getView(R.id.iv_pic_one).setVisibility(View.VISIBLE);
                helper.getView(R.id.lin_pic_some).setVisibility(View.GONE);
                Glide.with(mContext).load(new MyGlideUrl(item.bag.pics.get(0)))
                        .apply(new RequestOptions()
                                .error(R.drawable.banner_defult)
                                .placeholder(R.drawable.banner_defult))
                        .into((ImageView) helper.getView(R.id.iv_pic_one));
            }
        } else {
            helper.getView(R.id.iv_pic_one).setVisibility(View.GONE);
            helper.getView(R.id.lin_pic_some).setVisibility(View.GONE);
        }
    }
}
