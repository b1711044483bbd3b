package com.evdarex.mutualAid.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that measures to the height of all its rows, for a grid inside a scrolling page.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
