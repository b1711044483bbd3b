/*
 * Lists the red packets the user sent, using the same collection_item row layout and
 * ViewHolder-in-tag reuse as the received list. Each row gets the source avatar, the packet's
 * first picture, source name, remark and counts. Its location link always opens
 * RedLocationActivity with the packet's LAT and LNG extras. There is no bagType special case, so
 * every row is bound the same way.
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
import com.evdarex.mutualAid.entity.JavaBean.MySendBagListBean;
import com.evdarex.mutualAid.listener.OnMultiClickListener;
import com.evdarex.mutualAid.utils.GlideCircleBorderTransform;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;

import java.util.List;

public class MySendBagListAdapter extends BaseAdapter {

    public List<MySendBagListBean.BagListBean> mList;
    public BaseActivity mActivity;
    public MySendBagListAdapter(List<MySendBagListBean.BagListBean> list, BaseActivity activity){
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
        // The position serves as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder = null;
      // A convert view without a holder tag is treated like no convert view and inflated fresh.
      if(convertView == null || convertView.getTag() == null){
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
          holder.lin_collection = (LinearLayout) convertView.findViewById(R.id.lin_collection);
          convertView.setTag(holder);
      }else {
          holder = (ViewHolder) convertView.getTag();
      }
      MySendBagListBean.BagListBean response = (MySendBagListBean.BagListBean) getItem(position);
      // sourcePic always goes through MyGlideUrl here. The default avatar shows while loading and
      // on failure. The image is cropped, circle-transformed with argument 2 and the primary
      // color, and disk-cached after the transform.
      Glide.with(mActivity)
              .load(new MyGlideUrl(response.sourcePic))
              .apply(new RequestOptions()
                      .placeholder(R.mipmap.icon_default_portrait)
                      .error(R.mipmap.icon_default_portrait)
                      .centerCrop()
                      .transform(new GlideCircleBorderTransform(mActivity,2,mActivity.getResources().getColor(R.color.colorPrimary)))
                      .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
              .into(holder.item_head_image);
        try {
            // Only the first picture is shown (none for a bag without pictures). The banner
            // drawable covers loading and failure.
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
            // pic.get(0) throws IndexOutOfBoundsException on an empty list. Clearing the view then
            // cancels any load left from an earlier packet bound to this recycled row.
            Glide.with(mActivity).clear(holder.iv_pic);
        }
        holder.tv_sourceName.setText(response.sourceName);
      holder.tv_remark.setText(response.remark);
      holder.tv_readNum.setText(response.readNum);
      // String concatenation turns commentNum into text before it reaches setText.
      holder.tv_commentNum.setText(""+response.commentNum);
      holder.tv_likeNum.setText(response.likeNum);
      // lin_loc stays visible on every row here. A fresh listener replaces the old one on each
      // bind, capturing this position, and lat and lng are read from mList only when the tap
      // happens.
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

    /**
     * Holder fields are filled once at inflation and reused for every later bind of the same row.
     */
    static class ViewHolder{
        ImageView item_head_image;
        ImageView iv_pic;//展示图片
        TextView tv_sourceName;
        TextView tv_remark;//红包描述
        TextView tv_readNum;//阅读数目
        TextView tv_commentNum;//评论数目
        TextView tv_likeNum;//点赞数目
        LinearLayout lin_loc;//点击地图定位
        LinearLayout lin_collection;
    }
}
