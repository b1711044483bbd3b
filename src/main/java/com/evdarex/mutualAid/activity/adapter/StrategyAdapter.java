/*
 * Feeds a ListView-style BaseAdapter from a caller-held list of strategy entries, inflating rows
 * through the given activity. Each row shows a round avatar loaded with Glide plus a title and a
 * remark, with fixed fallback text when either is empty. Rows are recycled through a ViewHolder
 * kept in the view tag, so child views are inflated and looked up only when no tagged view is
 * passed in.
 */
package com.evdarex.mutualAid.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.EmptyUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.BaseActivity;
import com.evdarex.mutualAid.entity.JavaBean.GetStrategyBean;
import com.evdarex.mutualAid.utils.GlideCircleBorderTransform;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;

import java.util.List;

public class StrategyAdapter extends BaseAdapter {

    public List<GetStrategyBean.StrategiesBean> mList;
    public BaseActivity mActivity;
    public StrategyAdapter(List<GetStrategyBean.StrategiesBean> mList,BaseActivity mActivity){
        this.mList = mList;
        this.mActivity = mActivity;
    }

    @Override
    public int getCount() {
        // The list must be non-null; it is read live on every call, so changes to it show once
        // notifyDataSetChanged is called.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a tag is treated like no view and replaced with a fresh
        // inflation.
        if(convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        }else{
            convertView = mActivity.getLayoutInflater().inflate(R.layout.strategy_item, null);
            holder = new ViewHolder();
            holder.item_head_image = (ImageView) convertView.findViewById(R.id.item_head_image);
            holder.nick_name = (TextView) convertView.findViewById(R.id.nick_name);
            holder.tv_sign = (TextView) convertView.findViewById(R.id.tv_sign);
            convertView.setTag(holder);
        }
        GetStrategyBean.StrategiesBean response = (GetStrategyBean.StrategiesBean) getItem(position);
        Glide.with(mActivity)
                .load(new MyGlideUrl(response.icon))
                .apply(new RequestOptions()
                        .override(400,400)
                        .centerCrop()
                        .placeholder(R.mipmap.icon_default_portrait)
                        .error(R.mipmap.icon_default_portrait)
                        .transform(new GlideCircleBorderTransform(mActivity, 0, mActivity.getResources().getColor(R.color.white)))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                )
                .into(holder.item_head_image);
        // EmptyUtils.isEmpty treats both null and an empty string as empty, so either case shows
        // the fixed text.
        holder.nick_name.setText(EmptyUtils.isEmpty(response.title)?"共帮共享":response.title);
        holder.tv_sign.setText(EmptyUtils.isEmpty(response.remark)?"共帮共享":response.remark);
        return convertView;
    }

    static class ViewHolder {
        ImageView item_head_image;
        TextView nick_name,tv_sign;
    }
}
