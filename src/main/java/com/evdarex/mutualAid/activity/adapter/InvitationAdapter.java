/*
 * Binds each invited user to an item_invitations row. getView inflates a row only when the
 * recycled view has no holder tag, and caches its four child views in a ViewHolder. It then loads
 * the portrait through Glide into a circular-bordered image and fills the time, nickname and
 * signature texts, each with a fallback.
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
import com.evdarex.mutualAid.entity.JavaBean.InviteBean;
import com.evdarex.mutualAid.utils.GlideCircleBorderTransform;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;

import java.util.List;

/**
 * ListView adapter for the users I invited (InvitationActivity). It shows the same row as
 * InvitationsAdapter, which lists a partner's invited users, and reuses its layout.
 */
public class InvitationAdapter extends BaseAdapter {

    /**
     * Read on every call and not copied, so call notifyDataSetChanged after changing it.
     */
    public List<InviteBean.UsersBean> mList;
    /**
     * Supplies the layout inflater, the Glide lifecycle and the resources for the border colour.
     */
    public BaseActivity mActivity;

    public InvitationAdapter(List<InviteBean.UsersBean> list, BaseActivity activity){
        mActivity = activity;
        mList = list;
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
        // The position doubles as the id, so ids follow list order and change when rows are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view without a holder tag is inflated afresh instead of being cast, which
        // would throw.
        if (convertView == null || convertView.getTag() == null){
            convertView   = mActivity.getLayoutInflater().inflate(R.layout.item_invitations, null);
            holder = new ViewHolder();
            holder.nick_name =(TextView) convertView.findViewById(R.id.nick_name);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.tv_sign = (TextView) convertView.findViewById(R.id.tv_sign);
            holder.item_head_image = (ImageView) convertView.findViewById(R.id.item_head_image);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        InviteBean.UsersBean response = (InviteBean.UsersBean) getItem(position);
        // The default portrait shows while loading and on failure. RESOURCE caches the decoded,
        // transformed image, so a row scrolled back into view skips the transform.
        Glide.with(mActivity)
                .load(new MyGlideUrl(response.portrait))
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.icon_default_portrait)
                        .centerCrop()
                        .error(R.mipmap.icon_default_portrait)
                        .transform(new GlideCircleBorderTransform(mActivity,0,mActivity.getResources().getColor(R.color.white)))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(holder.item_head_image);
        // A missing registration time shows as blank, while the nickname and signature fall back
        // to default texts.
        holder.time.setText(EmptyUtils.isNotEmpty(response.registTime) ? response.registTime : "");
        holder.nick_name.setText(EmptyUtils.isNotEmpty(response.nickName) ? response.nickName : "用户昵称");
        holder.tv_sign.setText(EmptyUtils.isNotEmpty(response.signature) ? response.signature : "暂无签名");
        return convertView;
    }

    /**
     * Filled once per inflated row and stored as its tag, so recycled rows skip findViewById.
     */
    static class ViewHolder{
        TextView time;
        TextView nick_name;
        ImageView item_head_image;
        TextView tv_sign;
    }
}
