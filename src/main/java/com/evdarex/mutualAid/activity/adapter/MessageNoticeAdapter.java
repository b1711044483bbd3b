/*
 * Binds each message to a card showing its time, title and content, and registers card taps as
 * child clicks for the owning screen to handle. The details label is shown only when the message
 * has a non-empty direction value.
 */
package com.evdarex.mutualAid.activity.adapter;

import android.view.View;

import com.blankj.utilcode.util.EmptyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.entity.JavaBean.MessagesBean;

import java.util.List;

public class MessageNoticeAdapter extends BaseQuickAdapter<MessagesBean.MessageBean, BaseViewHolder> {
    public MessageNoticeAdapter(int layoutId, List data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessagesBean.MessageBean item) {
        helper.addOnClickListener(R.id.card_view);
        helper.setText(R.id.time,item.time)
                .setText(R.id.title,item.title)
                .setText(R.id.remark,item.content);
        // Both branches set visibility, so a recycled card does not keep the label from an earlier
        // message.
        if(EmptyUtils.isEmpty(item.direction)) {
            helper.getView(R.id.tv_details).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.tv_details).setVisibility(View.VISIBLE);
        }
    }


}
