/*
 * Binds each post row on a store page: read, comment and like counts, day and month from
 * createTime, a remark and the first picture. convert runs for each bound row and reads only the
 * item passed in.
 */
package com.evdarex.mutualAid.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.entity.JavaBean.MyStoreBean;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;

import java.util.List;

public class ShopPersonTrendsAdapter extends BaseQuickAdapter<MyStoreBean.BagsBean, BaseViewHolder> {


    public ShopPersonTrendsAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyStoreBean.BagsBean item) {
        ((TextView)helper.getView(R.id.readNum)).setText(String.valueOf(item.readNum));
        ((TextView)helper.getView(R.id.commentNum)).setText(String.valueOf(item.commentNum));
        ((TextView)helper.getView(R.id.likeNum)).setText(String.valueOf(item.likeNum));
        // A single try covers both fields, so one parse failure skips day and month alike. Either
        // way the exception is only printed and binding continues.
        try {
            String date = item.createTime.split(" ")[0];
            ((TextView) helper.getView(R.id.tv_day)).setText(date.split("-")[2]);
            ((TextView) helper.getView(R.id.tv_month)).setText(date.split("-")[1] + "月");
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((TextView) helper.getView(R.id.remark)).setText(String.valueOf(item.remark));
        // pic must be non-null. Unlike the profile rows, no centerCrop is applied, and an empty
        // list clears the image left by a recycled row.
        if (item.pic.size() > 0) {
            Glide.with(mContext).load(new MyGlideUrl(item.pic.get(0)))
                    .apply(
                            new RequestOptions()
                                    .error(R.drawable.banner_defult)
                                    .placeholder(R.drawable.banner_defult)
                    )
                    .into((ImageView) helper.getView(R.id.pic));
        } else {
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.pic));
        }
    }

}
