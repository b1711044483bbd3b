/*
 * Binds each saved search history row to its text and click targets. The clear-all button is shown
 * only on the row at the last position of the adapter's data.
 */
package com.evdarex.mutualAid.activity.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.entity.db.SearchHistory;

import java.util.List;

public class SearchHistroyAdapter extends BaseQuickAdapter<SearchHistory, BaseViewHolder> {

    public SearchHistroyAdapter(int layoutResId, @Nullable List<SearchHistory> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchHistory item) {
        helper.setText(R.id.tvHistroy, item.getText());
        // Taps on the row and on its delete button reach the host's item-child-click listener.
        helper.addOnClickListener(R.id.item)
                .addOnClickListener(R.id.btnDel);
        View btnClearAll = helper.getView(R.id.btnClearAll);
        // The button follows the bound position, so with 4 entries only position 3 shows it. Rows
        // must rebind after removals for the button to move.
        if (!getData().isEmpty() && helper.getLayoutPosition() == getData().size() - 1) {
            btnClearAll.setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.btnClearAll);
        } else {
            btnClearAll.setVisibility(View.GONE);
        }
    }
}
