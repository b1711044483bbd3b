/*
 * Binds wallet detail entries to ListView rows. getView reuses any row that carries a ViewHolder
 * tag and inflates item_wallet_details for the others. It then fills the remark, time and amount
 * from the entry at that position and colours the amount by its sign. The list is read directly on
 * every call.
 */
package com.evdarex.mutualAid.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.EmptyUtils;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.BaseActivity;
import com.evdarex.mutualAid.entity.JavaBean.WalletBean;

import java.util.List;

/**
 * ListView adapter for wallet entries: the wallet's details (MyWalletActivity) and the withdrawals
 * (CashDetailsActivity). Each row shows the remark, the time and the amount.
 */
public class MyWalletAdapter extends BaseAdapter {

    /**
     * Held by reference, so the host changes it and then calls notifyDataSetChanged.
     */
    public List<WalletBean.DetailsBean> mList;
    /**
     * Supplies the layout inflater and the colour resources used by getView.
     */
    public BaseActivity mActivity;

    public MyWalletAdapter(List<WalletBean.DetailsBean> list, BaseActivity activity) {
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
        // The position serves as the id, so ids do not stay stable when entries are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            // Passing the parent with attachToRoot false applies the root's layout_ attributes
            // from XML and leaves attaching the row to the ListView.
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_wallet_details, parent, false);
            holder = new ViewHolder();
            holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WalletBean.DetailsBean bean = (WalletBean.DetailsBean) getItem(position);
        holder.tv_remark.setText(EmptyUtils.isNotEmpty(bean.remark) ? bean.remark : "");
        holder.tv_time.setText(EmptyUtils.isNotEmpty(bean.time) ? bean.time : "");
        // The sign test below runs on this raw string, so the "0.00" fallback and any price
        // without a leading "-" count as money in. For example, "-50.00" shows as "-50.00元" in
        // black, and "20.00" shows as "20.00元" in colorPrimary.
        String price = EmptyUtils.isNotEmpty(bean.price) ? bean.price : "0.00";
        holder.tv_price.setText(price + "元");
        // Money out ("-...") is shown in black, money in in red.
        holder.tv_price.setTextColor(mActivity.getResources().getColor(
                price.startsWith("-") ? R.color.black : R.color.colorPrimary));
        // The colour is set on every call, so a reused row never keeps the colour of its previous
        // entry.
        return convertView;
    }

    static class ViewHolder {
        TextView tv_remark;
        TextView tv_time;
        TextView tv_price;
    }
}
