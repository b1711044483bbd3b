/*
 * Binds each saved share-search history row to its text, a row tap target and a delete button. A
 * clear-all button appears only on the final row of the data.
 */
package com.evdarex.mutualAid.activity.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.entity.db.SearchShareHistory;

import java.util.List;

public class SearchShareHistroyAdapter extends BaseQuickAdapter<SearchShareHistory, BaseViewHolder> {

    public SearchShareHistroyAdapter(int layoutResId, @Nullable List<SearchShareHistory> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchShareHistory item) {
        helper.setText(R.id.tvHistroy, item.getText());
        // Both ids are registered on each bind, so the item-child-click listener gets the row
        // position for either tap.
        helper.addOnClickListener(R.id.item)
                .addOnClickListener(R.id.btnDel);
        View btnClearAll = helper.getView(R.id.btnClearAll);
        // The test uses the bound position against the current data size, e.g. the entry at
        // position 2 of 3 shows the button. Other rows hide it.
        if (!getData().isEmpty() && helper.getLayoutPosition() == getData().size() - 1) {
            btnClearAll.setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.btnClearAll);
        } else {
            btnClearAll.setVisibility(View.GONE);
        }
    }
}
