/*
 * Backs a ListView of the user's coupons for one status tab, reusing rows through a tagged
 * ViewHolder. The type given at construction styles every row the same way: a normal background
 * with no stamp, or a faded background with a used or expired stamp image. Each row then shows the
 * store logo, store name, price, coupon code and address. It also shows a validity range trimmed
 * to the date parts of the start and end times.
 */
package com.evdarex.mutualAid.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.BaseActivity;
import com.evdarex.mutualAid.entity.JavaBean.CouponListBean;
import com.evdarex.mutualAid.utils.GlideCircleBorderTransform;
import com.evdarex.mutualAid.utils.UIUtils;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
    public int type;//类型（0：可用；1：已使用；2：已失效）
    /**
     * Read by getCount and getItem; its size sets the row count.
     */
    public List<CouponListBean.MyCouponListBean> mList;
    public BaseActivity mActivity;

    /**
     * type applies to every row. Showing another status means a new adapter, or assigning the
     * public field and then refreshing.
     */
    public CouponAdapter(List<CouponListBean.MyCouponListBean> list, BaseActivity activity, int type) {
        mList = list;
        mActivity = activity;
        this.type = type;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views that lack a holder tag are not reused, and a fresh coupon_item row is inflated for
        // them.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.coupon_item, null);
            holder = new ViewHolder();
            holder.head_image = convertView.findViewById(R.id.head_image);
            holder.img_yishiyong = convertView.findViewById(R.id.img_yishiyong);
            holder.lin_youhuiquan = convertView.findViewById(R.id.lin_youhuiquan);
            holder.storeName = convertView.findViewById(R.id.storeName);
            holder.price = convertView.findViewById(R.id.price);
            holder.couponNo = convertView.findViewById(R.id.couponNo);
            holder.startTime_endTime = convertView.findViewById(R.id.startTime_endTime);
            holder.addr = convertView.findViewById(R.id.addr);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        CouponListBean.MyCouponListBean bean = (CouponListBean.MyCouponListBean) getItem(position);
        // Only 0, 1 and 2 are handled. Any other type leaves the background and stamp as the
        // inflated or recycled row had them.
        switch (type) {
            case 0:
                holder.lin_youhuiquan.setBackground(UIUtils.getDrawable(R.drawable.youhuiquan));
                holder.img_yishiyong.setVisibility(View.GONE);
                break;
            case 1:
                holder.lin_youhuiquan.setBackground(UIUtils.getDrawable(R.drawable.bg_shixiao_youhuiquan));
                // Types 1 and 2 share the faded background and differ only in the stamp drawable.
                holder.img_yishiyong.setImageResource(R.drawable.img_yishiyong);
                holder.img_yishiyong.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.lin_youhuiquan.setBackground(UIUtils.getDrawable(R.drawable.bg_shixiao_youhuiquan));
                holder.img_yishiyong.setImageResource(R.drawable.img_yishixiao);
                holder.img_yishiyong.setVisibility(View.VISIBLE);
                break;
        }

        Glide.with(mActivity).load(new MyGlideUrl(bean.logo))
                .apply(new RequestOptions()
                        .centerCrop()
                        .error(R.mipmap.icon_default_portrait)
                        .transform(new GlideCircleBorderTransform(mActivity, 2, mActivity.getResources().getColor(R.color.colorPrimary)))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(holder.head_image);
        holder.storeName.setText(bean.storeName);
        holder.price.setText(bean.price);
        try{
            // Each time string is cut at its first space and only the part before it is kept. So a
            // start of "D T" and an end of "E U" show as "有效期：D-E".
            holder.startTime_endTime.setText("有效期：" + bean.startTime.split(" ")[0] + "-" + bean.endTime.split(" ")[0]);
        }catch (Exception e){
            e.printStackTrace();
            holder.startTime_endTime.setText("有效期：" + bean.startTime + "-"+ bean.endTime);
        }

        // Labels are prefixed to the raw values, so a null code or address appears as "null" after
        // its label.
        holder.couponNo.setText("优惠码：" + bean.couponNo);
        holder.addr.setText("地址：" + bean.addr);

        return convertView;
    }

    /**
     * Caches the row's child views and is stored as the row tag, so rebinding skips findViewById.
     */
    static class ViewHolder {
        ImageView head_image, img_yishiyong;
        TextView storeName, price, couponNo, addr, startTime_endTime;
        LinearLayout lin_youhuiquan;
    }
}
