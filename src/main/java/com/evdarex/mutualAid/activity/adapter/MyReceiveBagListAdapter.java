/*
 * Lists the red packets the user received, one collection_item row each, with source avatar, first
 * picture, source name, remark, and read, comment and like counts. Rows are recycled through a
 * ViewHolder stored in the view tag. Packets with bagType "2" are shown differently: the logo
 * replaces the source avatar, a fixed name replaces sourceName, and the map-location link is
 * hidden. Tapping the location link of any other packet opens RedLocationActivity with the
 * packet's latitude and longitude as the LAT and LNG extras.
 */
package com.evdarex.mutualAid.activity.adapter;

import android.content.Intent;
import android.content.res.Resources;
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
import com.evdarex.mutualAid.activity.gx.RedLocationActivity;
import com.evdarex.mutualAid.entity.JavaBean.MyReceiveBagListBean;
import com.evdarex.mutualAid.listener.OnMultiClickListener;
import com.evdarex.mutualAid.utils.GlideCircleBorderTransform;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;

import java.util.List;

public class MyReceiveBagListAdapter extends BaseAdapter {

    public List<MyReceiveBagListBean.BagListBean> mList;
    public BaseActivity mActivity;

    public MyReceiveBagListAdapter(List<MyReceiveBagListBean.BagListBean> list, BaseActivity activity){
        this.mList = list;
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        // mList must be non-null, because its size is read on every layout pass.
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
        ViewHolder holder = null;
        // A row is inflated and given a new holder when there is no convert view or it carries no
        // tag. Otherwise the cached holder is reused.
        if (convertView == null || convertView.getTag() ==null){
            convertView = mActivity.getLayoutInflater().inflate(R.layout.collection_item,null);
            holder = new ViewHolder();
            holder.item_head_image = (ImageView) convertView.findViewById(R.id.item_head_image);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tv_sourceName = (TextView) convertView.findViewById(R.id.tv_sourceName);
            holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
            holder.tv_readNum = (TextView) convertView.findViewById(R.id.tv_readNum);
            holder.tv_commentNum = (TextView) convertView.findViewById(R.id.tv_commentNum);
            holder.tv_likeNum = (TextView) convertView.findViewById(R.id.tv_likeNum);
            holder.lin_loc = (LinearLayout) convertView.findViewById(R.id.lin_loc);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyReceiveBagListBean.BagListBean response = (MyReceiveBagListBean.BagListBean) getItem(position);
        // For bagType "2" the Glide model is the logo drawable. Otherwise it is sourcePic wrapped
        // in MyGlideUrl. Both go through the same circle transform with argument 2 and the primary
        // color.
        Object img =  "2".equals(response.bagType)
                        ? R.drawable.logo
                        : new MyGlideUrl(response.sourcePic);
        Glide.with(mActivity)
                .load(img)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.icon_default_portrait)
                        .error(R.mipmap.icon_default_portrait)
                        .centerCrop()
                        .transform(new GlideCircleBorderTransform(mActivity,2,mActivity.getResources().getColor(R.color.colorPrimary)))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(holder.item_head_image);
        try {
            // Only the first picture of the bag is shown; a bag without pictures shows none.
            Glide.with(mActivity)
                    .load(new MyGlideUrl(response.pic.get(0)))
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.banner_defult)
                            .error(R.drawable.banner_defult)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(holder.iv_pic);
        } catch (Resources.NotFoundException | IndexOutOfBoundsException e) {
            e.printStackTrace();
            // pic.get(0) on an empty list throws IndexOutOfBoundsException, which lands here.
            // Clearing the view cancels any load still pending for this recycled ImageView, so the
            // row does not later show another packet's image.
            Glide.with(mActivity).clear(holder.iv_pic);
        }
        holder.tv_sourceName.setText("2".equals(response.bagType) ? "共帮共享的红包" : response.sourceName );
        holder.tv_remark.setText(response.remark);
        holder.tv_readNum.setText(response.readNum);
        holder.tv_commentNum.setText(response.commentNum);
        holder.tv_likeNum.setText(response.likeNum);
        // String.valueOf turns bagType into text, so the switch compares strings. Every value
        // other than "2" falls to default, which makes the link visible again on recycled rows.
        // INVISIBLE hides the link but keeps its space, so the row layout does not shift.
        switch (String.valueOf(response.bagType)){
            case "2":
                holder.lin_loc.setVisibility(View.INVISIBLE);
                break;
            default:
                holder.lin_loc.setVisibility(View.VISIBLE);
                break;
        }
        // A new listener replaces the old one on every bind. position is captured from this call,
        // and lat and lng are read from mList only at tap time, so the list must still hold that
        // index when the user taps.
        holder.lin_loc.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(mActivity, RedLocationActivity.class);
                intent.putExtra("LAT",mList.get(position).lat);
                intent.putExtra("LNG", mList.get(position).lng);
                mActivity.startActivity(intent);
            }
        });

        return convertView;
    }
    static class ViewHolder{
        ImageView item_head_image;
        ImageView iv_pic;
        TextView tv_sourceName;
        TextView tv_remark;
        TextView tv_readNum;
        TextView tv_commentNum;
        TextView tv_likeNum;
        LinearLayout lin_loc;
    }
}
