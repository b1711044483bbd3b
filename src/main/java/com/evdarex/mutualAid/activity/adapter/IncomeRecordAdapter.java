/*
 * Binds a list of partner income records to ListView rows. getCount and getItem read the held list
 * directly. getView inflates item_income_record only for a row that has no ViewHolder tag, keeps
 * its three TextViews in that tag, and then fills them from the record at the given position,
 * using a fallback text for any empty field.
 */
package com.evdarex.mutualAid.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.EmptyUtils;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.BaseActivity;
import com.evdarex.mutualAid.entity.JavaBean.PartnerInfoBean;

import java.util.List;

/**
 * ListView adapter for a city partner's income records: what the income was for, when, and how
 * much.
 */
public class IncomeRecordAdapter extends BaseAdapter {

    /**
     * Read on every call and not copied, so call notifyDataSetChanged after changing it.
     */
    public List<PartnerInfoBean.IncomeRecordsBean> mList;
    /**
     * Used only for its layout inflater when a new row is built.
     */
    public BaseActivity mActivity;

    public IncomeRecordAdapter(List<PartnerInfoBean.IncomeRecordsBean> list, BaseActivity activity) {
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
        // The position serves as the id, so an id names a different record once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a tag is inflated afresh, because casting a missing tag would
        // give no holder to fill.
        if (convertView == null || convertView.getTag() == null) {
            // With a null parent, the layout_ attributes on the XML root are dropped.
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_income_record, null);
            holder = new ViewHolder();
            holder.remark = (TextView) convertView.findViewById(R.id.remark);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PartnerInfoBean.IncomeRecordsBean response = (PartnerInfoBean.IncomeRecordsBean) getItem(position);
        // Each field is set on every call, so a reused row never shows the last record's text. For
        // example, a record with a null price shows "0.00" and a null remark shows "收益".
        holder.remark.setText(EmptyUtils.isNotEmpty(response.remark) ? response.remark : "收益");
        holder.time.setText(EmptyUtils.isNotEmpty(response.time) ? response.time : "");
        holder.price.setText(EmptyUtils.isNotEmpty(response.price) ? response.price : "0.00");
        return convertView;
    }

    /**
     * Caches the row's views in its tag, so findViewById runs once per inflated row.
     */
    static class ViewHolder {
        TextView remark;
        TextView time;
        TextView price;
    }
}
