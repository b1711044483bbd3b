/*
 * Lists coupon write-off records in a ListView. Each row shows the user's round portrait,
 * nickname, the verifier's name, the coupon number, a signature, the time of use and the price.
 * The caller owns the record list and the activity, which supplies the inflater and resources. A
 * ViewHolder kept in the view tag lets recycled rows skip inflation and findViewById.
 */
package com.evdarex.mutualAid.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.BaseActivity;
import com.evdarex.mutualAid.entity.JavaBean.VerificationListBean;
import com.evdarex.mutualAid.utils.GlideCircleBorderTransform;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;

import java.util.List;

public class WriteOffCouponDetailedAdapter extends BaseAdapter {

    public BaseActivity mActivity;
    public List<VerificationListBean.VerificationsListBean> mList;

    public WriteOffCouponDetailedAdapter(List<VerificationListBean.VerificationsListBean> list, BaseActivity activity) {
        mActivity = activity;
        mList = list;
    }

    @Override
    public int getCount() {
        // Reads the caller's list live; it must be non-null before the ListView asks for the
        // count.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is reused only when a tag is present; otherwise a new row is inflated and its
        // seven child views are looked up once.
        if(convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        }else{
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_writeoff_coupon_detailed, null);
            holder = new ViewHolder();
            holder.portrait = (ImageView) convertView.findViewById(R.id.portrait);
            holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
            holder.tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
            holder.signature = (TextView) convertView.findViewById(R.id.signature);
            holder.usedTime = (TextView) convertView.findViewById(R.id.usedTime);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            convertView.setTag(holder);
        }
        VerificationListBean.VerificationsListBean response = (VerificationListBean.VerificationsListBean) getItem(position);

        Glide.with(mActivity)
                .load(new MyGlideUrl(response.portrait))
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.icon_default_portrait)
                        .transform(new GlideCircleBorderTransform(mActivity, 2 , mActivity.getResources().getColor(R.color.colorPrimary)))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                )
                .into(holder.portrait);
        holder.nickName.setText(response.nickName);
        // String concatenation turns a null name or coupon number into the text "null" after the
        // label.
        holder.tvUserName.setText("核销人:"+response.name);
        holder.tvNum.setText("券号:"+response.couponNo);
        // Only null gets the fallback text; an empty signature is shown as an empty line.
        holder.signature.setText(response.signature==null?"暂无签名":response.signature);
        holder.usedTime.setText(response.usedTime);
        // String.valueOf produces the price text, so the value is never handed to setText(int),
        // which would look it up as a string resource id.
        holder.price.setText(String.valueOf(response.price));

        return convertView;
    }

    static class ViewHolder {
        ImageView portrait;
        TextView nickName,tvUserName,tvNum,signature,usedTime,price;
    }
}
