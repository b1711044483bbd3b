/*
 * Binds each VIP info record to one row of a BaseQuickAdapter list: a round avatar, nickname,
 * signature, remark text, a red-packet area and a picture area. convert runs on every bind and
 * sets each view's state in both branches, because rows are recycled and one item's branch must
 * undo what another item set. Clicks on three child views are only registered here. Handling them
 * is left to whoever attaches the adapter's item-child click listener.
 */
package com.evdarex.mutualAid.activity.adapter;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.EmptyUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.entity.JavaBean.FindVipInfoBean;
import com.evdarex.mutualAid.utils.GlideCircleBorderTransform;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;

import java.util.List;

public class HomeRvAdapter extends BaseQuickAdapter<FindVipInfoBean.VipInfoBean, BaseViewHolder> {

    /**
     * layoutId is the row layout handed to BaseQuickAdapter. It must contain every view id looked
     * up in convert, since the casts and setVisibility calls below expect those views to exist.
     */
    public HomeRvAdapter(int layoutId, List data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FindVipInfoBean.VipInfoBean item) {

        // Registering these ids sends taps on the update-info area, the multi-picture strip and
        // the red-packet area to the adapter's item-child click callback with this row's position,
        // separately from a whole-row click.
        helper.addOnClickListener(R.id.lin_update_userinfo)
                .addOnClickListener(R.id.lin_pic_some)
                .addOnClickListener(R.id.lin_home_one_pic);

        // A null portrait loads the default avatar resource directly. A non-null one that cannot
        // be loaded falls back to the same resource through error(). RESOURCE disk caching stores
        // the transformed result, so the circle transform is not recomputed on later binds.
        Glide.with(mContext)
                .load(item.portrait != null
                        ? new MyGlideUrl(item.portrait)
                        : R.mipmap.icon_default_portrait)
                .apply(new RequestOptions()
                        .centerCrop()
                        .error(R.mipmap.icon_default_portrait)
                        .transform(new GlideCircleBorderTransform(mContext, 0, mContext.getResources().getColor(R.color.white)))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
               .into((ImageView) helper.getView(R.id.head_image));

        // A null or empty text field falls back to a fixed placeholder string, so a recycled row
        // never keeps the previous item's text.
        helper.setText(R.id.nick_name,EmptyUtils.isNotEmpty(item.nickName) ? item.nickName : "用户昵称")
                .setText(R.id.money_less,EmptyUtils.isNotEmpty(item.signature) ? item.signature : "暂无签名");
        helper.setText(R.id.tv_map_top_content,EmptyUtils.isNotEmpty(item.remark) ? item.remark : "暂无内容");
       // Exactly one of the two red-packet views is visible: the packet area when publishBagId is
       // set, the no-packet view otherwise.
       if(EmptyUtils.isEmpty(item.publishBagId)){
           helper.getView(R.id.lin_home_one_pic).setVisibility(View.GONE);
           helper.getView(R.id.lin_home_no_red).setVisibility(View.VISIBLE);
       }else {
           helper.getView(R.id.lin_home_one_pic).setVisibility(View.VISIBLE);//当前有未派发完成的红包ID时, 展示未派发红包
           helper.getView(R.id.lin_home_no_red).setVisibility(View.GONE);
       }
        if(EmptyUtils.isNotEmpty(item.pics)){//如果红包绑定的图片列表不为空
            List<String> pics = item.pics;
            // The layout follows the picture count. With 3 or more pictures (e.g. 5), the strip
            // shows pics 0 to 2 and the remark is cut to one line. With 1 or 2 pictures, only pics
            // 0 goes into the single large image and the remark may take up to 5 lines.
            if(pics.size() > 2){
                ((TextView)helper.getView(R.id.tv_map_top_content)).setMaxLines(1);
                helper.getView(R.id.iv_pic_one).setVisibility(View.GONE);
                ((TextView)helper.getView(R.id.tv_map_top_content)).setGravity(Gravity.START);
                helper.getView(R.id.lin_pic_some).setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(new MyGlideUrl(pics.get(0).toString()))
                        .apply(new RequestOptions()
                                .centerCrop()
                                .error(R.drawable.banner_defult)
                                .placeholder(R.drawable.banner_defult)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                        .into((ImageView) helper.getView(R.id.iv_pics_1));
                Glide.with(mContext)
                        .load(new MyGlideUrl(pics.get(1).toString()))
                        .apply(new RequestOptions()
                                .centerCrop()
                                .error(R.drawable.banner_defult)
                                .placeholder(R.drawable.banner_defult)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                        .into((ImageView) helper.getView(R.id.iv_pics_2));
                Glide.with(mContext)
                        .load(new MyGlideUrl(pics.get(2).toString()))//绑定多张以上的图片时, 显示前3张图
                        .apply(new RequestOptions()
                                .centerCrop()
                                .error(R.drawable.banner_defult)
                                .placeholder(R.drawable.banner_defult)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                        .into((ImageView) helper.getView(R.id.iv_pics_3));
            }else {
                ((TextView)helper.getView(R.id.tv_map_top_content)).setMaxLines(5);
                ((TextView)helper.getView(R.id.tv_map_top_content)).setGravity(Gravity.START);
                helper.getView(R.id.iv_pic_one).setVisibility(View.VISIBLE);
                helper.getView(R.id.lin_pic_some).setVisibility(View.GONE);
                Glide.with(mContext)
                        .load(new MyGlideUrl(pics.get(0).toString()))
                        .apply(new RequestOptions()
                                .centerCrop()
                                .error(R.drawable.banner_defult)
                                .placeholder(R.drawable.banner_defult)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                        .into((ImageView) helper.getView(R.id.iv_pic_one));
            }
        } else {
            // With no pictures, both picture areas are hidden and only the text remains.
            helper.getView(R.id.iv_pic_one).setVisibility(View.GONE);
            helper.getView(R.id.lin_pic_some).setVisibility(View.GONE);
        }
    }
}
