/*
 * Binds imported post records to a ListView-style list, each row showing the first picture plus
 * read, like and comment counts and a remark. getView reuses a recycled row that carries a
 * ViewHolder tag; otherwise it inflates item_history_import and caches its five child views. A
 * failure while starting the picture load is caught, so the row still binds its texts.
 */
package com.evdarex.mutualAid.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.BaseActivity;
import com.evdarex.mutualAid.entity.JavaBean.BagRecordsBean;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;

import java.util.List;

/**
 * @description 历史导入
 */
public class HistoryImportAdapter extends BaseAdapter {

    /**
     * Backing list, held by reference and read directly by getCount and getItem; a null list makes
     * getCount throw.
     */
    public List<BagRecordsBean.RecordsBean> mList ;
    public BaseActivity mActivity;

    public HistoryImportAdapter(List<BagRecordsBean.RecordsBean> resultList, BaseActivity mActivity) {
        this.mActivity = mActivity;
        this.mList = resultList;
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
        // An untagged recycled view is re-inflated, so the holder cast below only runs on views
        // this adapter tagged.
        if (convertView == null || convertView.getTag() == null){
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_history_import, null);
            holder = new ViewHolder();
            holder.pic = (ImageView) convertView.findViewById(R.id.pic);
            holder.likeNum = (TextView) convertView.findViewById(R.id.likeNum);
            holder.commentNum = (TextView) convertView.findViewById(R.id.commentNum);
            holder.readNum = (TextView) convertView.findViewById(R.id.readNum);
            holder.remark = (TextView) convertView.findViewById(R.id.remark);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }


        BagRecordsBean.RecordsBean recordsBean = (BagRecordsBean.RecordsBean) getItem(position);

        // A null or empty pic list throws here and is caught, and the row's earlier picture is
        // cleared.
        // Only the first picture is ever shown.
        try {
            Glide.with(mActivity).load(new MyGlideUrl(recordsBean.pic.get(0)))
                    .apply(new RequestOptions().error(R.drawable.banner_defult))
                    .into(holder.pic);
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing cancels any pending load into the recycled view and removes its previous
            // image.
            Glide.with(mActivity).clear(holder.pic);
        }

        // Counts and the remark are set as given, with no fallback text for missing values.
        holder.readNum.setText(recordsBean.readNum);
        holder.likeNum.setText(recordsBean.likeNum);
        holder.commentNum.setText(recordsBean.commentNum);
        holder.remark.setText(recordsBean.remark);

        return convertView;
    }

    static class ViewHolder{
        ImageView pic;
        TextView likeNum;
        TextView commentNum;
        TextView readNum;
        TextView remark;
    }
}
