/*
 * Fills a grid of box entries in one of two ways. A row with a cover picture shows only the image.
 * A row without one shows a purchase cell priced from the item's price string. Both views are
 * registered for child clicks, so the host can tell image taps from buy taps.
 */
package com.evdarex.mutualAid.activity.adapter;

import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.EmptyUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.entity.JavaBean.GetBoxBean;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;

import java.text.DecimalFormat;
import java.util.List;

public class CityGridAdapter extends BaseQuickAdapter<GetBoxBean.BoxListBean, BaseViewHolder> {


    public CityGridAdapter(int layoutResId, List<GetBoxBean.BoxListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetBoxBean.BoxListBean item) {
        helper.addOnClickListener(R.id.iv_cover);
        helper.addOnClickListener(R.id.lin_buy_grid);
        // EmptyUtils.isNotEmpty picks the mode, and a null or empty coverPic falls through to the
        // price cell.
        if (EmptyUtils.isNotEmpty(item.coverPic)) {
            Glide.with(mContext).load(new MyGlideUrl(item.coverPic))
                    .apply(new RequestOptions()
                            .error(R.drawable.banner_defult))
                    .into((ImageView) helper.getView(R.id.iv_cover));
            // Each branch sets both visibilities because a recycled cell may still carry the other
            // mode's state.
            helper.getView(R.id.iv_cover).setVisibility(View.VISIBLE);
            helper.getView(R.id.lin_buy_grid).setVisibility(View.GONE);
        } else {
            DecimalFormat df = new DecimalFormat("######0.00");
            // price must parse as a double. It is divided by 100 and formatted with at least one
            // integer digit and two decimals, so "1250" gives 12.5 and then "￥12.50", and "5"
            // gives "￥0.05".
            helper.setText(R.id.tv_price, "￥" + df.format(Double.parseDouble(item.price) / 100));
            helper.getView(R.id.iv_cover).setVisibility(View.GONE);
            helper.getView(R.id.lin_buy_grid).setVisibility(View.VISIBLE);
        }
    }

}
