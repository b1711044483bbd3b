package com.evdarex.mutualAid.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.EmptyUtils;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.BaseActivity;
import com.evdarex.mutualAid.entity.JavaBean.LordInfoBean;

import java.util.List;

/**
 * ListView adapter for a lord's red-packet income in the area: who it came from, when, and how much.
 */
public class LordInfoBagsBeanAdapter extends BaseAdapter {

    /**
     * Read on every call and not copied, so call notifyDataSetChanged after changing it.
     */
    public List<LordInfoBean.BagsBean> mList;
    public BaseActivity mActivity;

    public LordInfoBagsBeanAdapter(List<LordInfoBean.BagsBean> list, BaseActivity activity) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_lord_income, null);
            holder = new ViewHolder();
            holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.income = (TextView) convertView.findViewById(R.id.income);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LordInfoBean.BagsBean response = (LordInfoBean.BagsBean) getItem(position);
        holder.nickName.setText(EmptyUtils.isNotEmpty(response.nickName) ? response.nickName : "红包收益");
        // time may be a word such as 今天 rather than a date, so it is shown as received.
        holder.time.setText(EmptyUtils.isNotEmpty(response.time) ? response.time : "");
        holder.income.setText("+" + (EmptyUtils.isNotEmpty(response.income) ? response.income : "0"));
        return convertView;
    }

    static class ViewHolder {
        TextView nickName;
        TextView time;
        TextView income;
    }
}
