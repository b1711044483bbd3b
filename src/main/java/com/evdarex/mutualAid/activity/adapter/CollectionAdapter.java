/*
 * Backs a ListView of collected posts using the view-holder pattern. getView inflates
 * collection_item only when no tagged view is available and caches its children in a ViewHolder
 * stored as the view tag. It then binds the source avatar, the first picture, the texts and the
 * counts of the bean at that position. The list and activity passed in are held as given, so
 * callers that change mList must notify the adapter. A tap on the location strip opens
 * RedLocationActivity with that post's lat and lng.
 */
package com.evdarex.mutualAid.activity.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.EmptyUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.BaseActivity;
import com.evdarex.mutualAid.activity.gx.RedLocationActivity;
import com.evdarex.mutualAid.entity.JavaBean.CollectListBean;
import com.evdarex.mutualAid.listener.OnMultiClickListener;
import com.evdarex.mutualAid.utils.GlideCircleBorderTransform;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;

import java.util.List;

public class CollectionAdapter extends BaseAdapter {
    /**
     * Public, and read directly by getCount, getItem and the location click; its size sets the row
     * count.
     */
    public List<CollectListBean.CollectListsBean> mList;
    /**
     * Supplies the layout inflater, the Glide scope, the resources and the context used to start
     * the location screen.
     */
    public BaseActivity mActivity;

    public CollectionAdapter(List<CollectListBean.CollectListsBean> list, BaseActivity activity) {
        mList = list;
        mActivity = activity;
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
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view without a tag is not reused and a fresh row is inflated; only views this adapter
        // has tagged reuse their holder.
        if (convertView == null || convertView.getTag() == null) {
            // Because the parent is null here, the item root's layout params are not resolved
            // against the ListView.
            convertView = mActivity.getLayoutInflater().inflate(R.layout.collection_item, null);
            holder = new ViewHolder();
            holder.item_head_image = convertView.findViewById(R.id.item_head_image);
            holder.iv_pic = convertView.findViewById(R.id.iv_pic);
            holder.tv_sourceName = convertView.findViewById(R.id.tv_sourceName);
            holder.tv_remark = convertView.findViewById(R.id.tv_remark);
            holder.tv_readNum = convertView.findViewById(R.id.tv_readNum);
            holder.tv_commentNum = convertView.findViewById(R.id.tv_commentNum);
            holder.tv_likeNum = convertView.findViewById(R.id.tv_likeNum);
            holder.lin_loc = convertView.findViewById(R.id.lin_loc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        CollectListBean.CollectListsBean bean = (CollectListBean.CollectListsBean) getItem(position);

        Glide.with(mActivity).load(new MyGlideUrl(bean.sourcePic))
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.icon_default_portrait)
                        .error(R.mipmap.icon_default_portrait)
                        .centerCrop()
                        .transform(new GlideCircleBorderTransform(mActivity, 2, mActivity.getResources().getColor(R.color.colorPrimary)))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(holder.item_head_image);

        // Only the first picture is shown. EmptyUtils already covers null and empty lists, so the
        // size check adds no further case.
        if (EmptyUtils.isNotEmpty(bean.pic) && bean.pic.size() > 0) {
            Glide.with(mActivity).load(new MyGlideUrl(bean.pic.get(0)))
                    .apply(new RequestOptions()
                            .error(R.drawable.banner_defult)
                            .placeholder(R.drawable.banner_defult))
                    .into(holder.iv_pic);
        } else {
            // Clearing cancels any pending load and removes a picture that a recycled row may
            // still show from an earlier bean.
            Glide.with(mActivity).clear(holder.iv_pic);
        }
        holder.tv_sourceName.setText(bean.sourceName);
        holder.tv_remark.setText(bean.remark);
        holder.tv_readNum.setText(bean.readNum);
        holder.tv_commentNum.setText(bean.commentNum);
        holder.tv_likeNum.setText(bean.likeNum);

        // A new listener is set on each bind. When tapped, it reads mList at the captured
        // position, so the list must still hold that index at that time.
        holder.lin_loc.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(mActivity, RedLocationActivity.class);
                // The extra keys "LAT" and "LNG" must match the keys RedLocationActivity reads.
                intent.putExtra("LAT", mList.get(position).lat);
                intent.putExtra("LNG", mList.get(position).lng);
                mActivity.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the child views found once per inflated row, so rebinding avoids repeated findViewById
     * calls.
     */
    static class ViewHolder {
        ImageView item_head_image, iv_pic;
        TextView tv_sourceName, tv_remark, tv_readNum, tv_commentNum, tv_likeNum;
        LinearLayout lin_loc;
    }
}
