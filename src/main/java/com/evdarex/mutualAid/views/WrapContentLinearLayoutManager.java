package com.evdarex.mutualAid.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * A LinearLayoutManager for lists whose data list is changed in place before the adapter is told
 * (HelpSubFragment clears its list on refresh and hands it back only when the new page arrives).
 * RecyclerView then throws "Inconsistency detected" from a layout pass; this manager drops that
 * pass instead of crashing, and the next notify lays the list out again.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = "WrapContentLLM";

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w(TAG, "layout skipped: the data changed without a notify", e);
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Predictive animations replay the old positions, which no longer exist after such a change.
        return false;
    }
}
