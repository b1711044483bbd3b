/*
 * Binds each post row on a user page: read, comment and like counts, the day and month cut from
 * createTime, a remark, and the first picture. convert runs for each bound row. The date is parsed
 * by splitting on the space and then on dashes, so a value shaped "yyyy-MM-dd HH:mm" gives day
 * "dd" and month "MM月".
 */
package com.evdarex.mutualAid.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.entity.JavaBean.UserInfoBean;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;

import java.util.List;

public class PersonTrendsAdapter extends BaseQuickAdapter<UserInfoBean.BagsBean, BaseViewHolder> {
    public PersonTrendsAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoBean.BagsBean item) {
        ((TextView)helper.getView(R.id.readNum)).setText(String.valueOf(item.readNum));
        ((TextView)helper.getView(R.id.commentNum)).setText(String.valueOf(item.commentNum));
        ((TextView)helper.getView(R.id.likeNum)).setText(String.valueOf(item.likeNum));
        // Day and month are parsed in separate try blocks, so a malformed or null createTime only
        // prints the exception. The failed text view then keeps whatever it showed before.
        try {
            ((TextView)helper.getView(R.id.tv_day)).setText(item.createTime.split(" ")[0].split("-")[2]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ((TextView)helper.getView(R.id.tv_month)).setText(item.createTime.split(" ")[0].split("-")[1]+"月");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView)helper.getView(R.id.remark)).setText(String.valueOf(item.remark));
        // pic must be non-null. With an empty list the row's earlier picture is cleared.
        if(item.pic.size()>0) {
            // Only the first picture is used; banner_defult shows while loading and on error.
            Glide.with(mContext).load(new MyGlideUrl(item.pic.get(0)))
                    .apply(
                            new RequestOptions()
                                    .centerCrop()
                                    .error(R.drawable.banner_defult)
                                    .placeholder(R.drawable.banner_defult)

                    )
                    .into((ImageView)helper.getView(R.id.pic));
        } else {
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.pic));
        }
    }

}
