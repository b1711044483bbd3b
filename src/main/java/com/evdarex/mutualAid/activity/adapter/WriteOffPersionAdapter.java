package com.evdarex.mutualAid.activity.adapter;

import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.d.lib.slidelayout.SlideLayout;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.entity.JavaBean.EmpowerListBean;
import com.evdarex.mutualAid.utils.GlideCircleBorderTransform;
import com.evdarex.mutualAid.utils.UIUtils;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;

import java.util.List;

/**
 * Binds authorized users in a BaseQuickAdapter list whose rows slide to reveal a delete button.
 * Each bind sets the nickname with an owner suffix, the authorization time and a round portrait.
 * It then closes the row's slide layout and registers child clicks for the row and, for non-owners
 * only, the delete button. Store owners get a gray delete button with no click registered, so that
 * bind adds no delete handler for them.
 */
public class WriteOffPersionAdapter extends BaseQuickAdapter<EmpowerListBean.UserBean, BaseViewHolder> {

    public WriteOffPersionAdapter(int layoutResId, List<EmpowerListBean.UserBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EmpowerListBean.UserBean item) {
        int isStore = item.getIsStore();
        String type = "";
        if (isStore == 1) {
            type = "(店主)";
        }
        helper.setText(R.id.tvName, item.getNickName() + type)
                .setText(R.id.tvTime, "授权时间:" + item.getCreateTime());

        ImageView mHeadImage = (ImageView) helper.getView(R.id.ivHead);
        SlideLayout sl_slide = helper.getView(R.id.sl_slide);
        // Called on every bind so a recycled row does not keep the slide state of the item it held
        // before.
        sl_slide.close();
        try {
            Glide.with(mContext)
                    .load(new MyGlideUrl(item.getPortrait()))
                    .apply(new RequestOptions()
                            .centerCrop()
                            .error(R.mipmap.icon_default_portrait)
                            .transform(new GlideCircleBorderTransform(mContext, 0, mContext.getResources().getColor(R.color.white)))
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    )
                    .into(mHeadImage);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        TextView delete = helper.getView(R.id.tv_delete);
        // Uses the same isStore == 1 test as the name suffix, so the suffix and the gray,
        // unregistered delete button always go together.
        if (isStore == 1) {
            delete.setBackgroundColor(UIUtils.getColor(R.color.text_gray1));
        } else {
            delete.setBackgroundColor(UIUtils.getColor(R.color.colorPrimary));
            helper.addOnClickListener(R.id.tv_delete);
        }
        // The row click is registered for every user, owners included.
        helper.addOnClickListener(R.id.item);
    }
}
