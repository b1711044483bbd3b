/*
 * ListView adapter for store coupon rows, backed by a list and the activity whose inflater it
 * uses. getView reuses a row when it carries a ViewHolder tag and inflates a new one otherwise.
 * Then it styles the card by type and fills the used/total counts, coupon number, validity range
 * and price.
 */
package com.evdarex.mutualAid.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.BaseActivity;
import com.evdarex.mutualAid.entity.JavaBean.StoreCouponListBean;
import com.evdarex.mutualAid.utils.UIUtils;

import java.util.List;

public class ShopCouponAdapter extends BaseAdapter {

    /**
     * Public and read directly by getCount and getItem, so changes to it take effect only after
     * the host calls notifyDataSetChanged.
     */
    public List<StoreCouponListBean.StoreCouponsListBean> mList;

    /**
     * Selects the card style: 0 is the normal background with the badge hidden, 1 is the expired
     * background with the expired badge shown.
     */
    public int type;
    public BaseActivity mActivity;

    public ShopCouponAdapter(List<StoreCouponListBean.StoreCouponsListBean> list, BaseActivity activity, int type) {
        mList = list;
        this.type = type;
        this.mActivity = activity;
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
        // Positions serve as IDs, so IDs are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view without a ViewHolder tag is inflated anew instead of being cast.
        if (convertView == null || convertView.getTag() == null) {
            // Inflated with a null parent, so the root's layout params from the XML are not
            // applied.
            convertView = mActivity.getLayoutInflater().inflate(R.layout.shop_coupon_item, null);
            viewHolder = new ViewHolder();
            viewHolder.head_image = convertView.findViewById(R.id.head_image);
            viewHolder.img_yishiyong = convertView.findViewById(R.id.img_yishiyong);
            viewHolder.tv_yishiyong = convertView.findViewById(R.id.tv_yishiyong);
            viewHolder.lin_youhuiquan = convertView.findViewById(R.id.lin_youhuiquan);
            viewHolder.price = convertView.findViewById(R.id.price);
            viewHolder.couponNo = convertView.findViewById(R.id.couponNo);
            viewHolder.startTime_endTime = convertView.findViewById(R.id.startTime_endTime);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        StoreCouponListBean.StoreCouponsListBean item = (StoreCouponListBean.StoreCouponsListBean) getItem(position);
        // Other type values leave the background and badge as the recycled row last had them.
        switch (type) {
            case 0:
                viewHolder.lin_youhuiquan.setBackground(UIUtils.getDrawable(R.drawable.youhuiquan));
                viewHolder.img_yishiyong.setVisibility(View.GONE);
                break;
            case 1:
                viewHolder.lin_youhuiquan.setBackground(UIUtils.getDrawable(R.drawable.bg_shixiao_youhuiquan));
                viewHolder.img_yishiyong.setImageResource(R.drawable.icon_yiguoqi);
                viewHolder.img_yishiyong.setVisibility(View.VISIBLE);
                break;
        }
        // Builds "已使用N" followed by a line "(共M)", with the font size call set after that second
        // append, so a coupon with 2 of 10 used reads "已使用2" and "(共10)". The true argument gives
        // the size in dp.
        viewHolder.tv_yishiyong.setText(new SpanUtils().append("已使用"+item.usedNum)
                .appendLine("(共"+item.totalNum+")")
                .setFontSize(18,true)
                .create());
        viewHolder.couponNo.setText("编号："+item.couponNo);
        // Start and end times are joined with a dash after the "有效期：" label, exactly as the item
        // supplies them.
        viewHolder.startTime_endTime.setText("有效期："+item.startTime+"-"+item.endTime);
        viewHolder.price.setText(String.valueOf(item.price));
        return convertView;
    }


    /**
     * Caches the looked-up child views on the row's tag so later getView calls skip findViewById;
     * head_image is stored but never set here.
     */
    static class ViewHolder {
        ImageView head_image;
        ImageView img_yishiyong;
        TextView tv_yishiyong;
        LinearLayout lin_youhuiquan;
        TextView price;
        TextView couponNo;
        TextView startTime_endTime;
    }
}
