/*
 * Binds a list of user entries to a ListView-style widget, one row per entry with a circular
 * avatar, a nickname and a signature. getView reuses a recycled row when it carries a ViewHolder
 * tag; otherwise it inflates follow_item and caches its three child views in a new holder. It then
 * fills them from the entry at that position, using fixed placeholder texts when the nickname or
 * signature is blank.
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
import com.evdarex.mutualAid.entity.JavaBean.FansListBean;
import com.evdarex.mutualAid.utils.GlideCircleBorderTransform;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;

import java.util.List;

/**
 * @description 我的粉丝、关注的
 */
public class FollowAdapter extends BaseAdapter {
    /**
     * Backing list, held by reference and read directly by getCount and getItem, so caller changes
     * show after notifyDataSetChanged; a null list makes getCount throw.
     */
    public List<FansListBean.FansListsBean> mList ;
    public BaseActivity mActivity;

    public FollowAdapter(List<FansListBean.FansListsBean> list, BaseActivity mActivity) {
        mList = list;
        this.mActivity = mActivity;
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
        // The row position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        // A recycled view with no tag is re-inflated like a missing one, so the cast in the else
        // branch only runs on views this adapter tagged.
        if (convertView == null || convertView.getTag() == null){
            // Inflated with a null parent, so the item root's layout params are not applied by the
            // list.
            convertView = mActivity.getLayoutInflater().inflate(R.layout.follow_item, null);
            holder = new ViewHolder();
            holder.item_head_image = (ImageView) convertView.findViewById(R.id.item_head_image);
            holder.nick_name = (TextView) convertView.findViewById(R.id.nick_name);
            holder.tv_sign = (TextView) convertView.findViewById(R.id.tv_sign);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        FansListBean.FansListsBean recordsBean = (FansListBean.FansListsBean) getItem(position);
        // The avatar is center-cropped, sized to 400 by 400 and cut to a circle with a zero-width
        // white border, and disk caching covers both source and transformed images; a failed load
        // shows the default portrait.
        Glide.with(mActivity).load(new MyGlideUrl(recordsBean.portrait)).apply(
                new RequestOptions().centerCrop().error(R.mipmap.icon_default_portrait).override(400, 400)
                        .transform(new GlideCircleBorderTransform(mActivity, 0, mActivity.getResources().getColor(R.color.white)))
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(holder.item_head_image);
        // Blank names and signatures fall back to fixed texts, so a row never shows an empty
        // label.
        holder.nick_name.setText(EmptyUtils.isNotEmpty(recordsBean.nickName)?recordsBean.nickName:"用户昵称");
        holder.tv_sign.setText(EmptyUtils.isNotEmpty(recordsBean.signature)?recordsBean.signature:"暂无签名");
        return convertView;
    }

    static class ViewHolder{
        ImageView item_head_image;
        TextView nick_name;
        TextView tv_sign;
    }
}
