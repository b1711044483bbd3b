package com.evdarex.mutualAid.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Snaps a LinearLayoutManager list so that one item lines up with the list's start edge, and lets
 * a fling move at most one item. The home card strip relies on this: once scrolling stops, the
 * first completely visible item is the card that was snapped to.
 */
public class CustomSnapHelper extends LinearSnapHelper {

    @Nullable
    private OrientationHelper mHorizontalHelper;
    @Nullable
    private OrientationHelper mVerticalHelper;

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager));
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager));
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return super.findSnapView(layoutManager);
        }
        return findStartView((LinearLayoutManager) layoutManager, layoutManager.canScrollHorizontally()
                ? getHorizontalHelper(layoutManager) : getVerticalHelper(layoutManager));
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        }
        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
        int itemCount = manager.getItemCount();
        int first = manager.findFirstVisibleItemPosition();
        if (itemCount == 0 || first == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }
        boolean forward = manager.canScrollHorizontally() ? velocityX > 0 : velocityY > 0;
        // A fling forward goes to the item after the first visible one, a fling back to the first
        // visible one itself (the one partly scrolled out), so each fling moves a single item.
        int target = forward ? first + 1 : first;
        if (target < 0) {
            target = 0;
        }
        if (target > itemCount - 1) {
            target = itemCount - 1;
        }
        return target;
    }

    private int distanceToStart(View targetView, OrientationHelper helper) {
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    /**
     * The item to line up with the start edge: the first visible item when at least half of it is
     * showing, otherwise the next one. Returns null when the last item is already fully shown, so
     * the end of the list is not pulled away from the end edge.
     */
    private View findStartView(LinearLayoutManager manager, OrientationHelper helper) {
        int first = manager.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return null;
        }
        if (manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1
                && manager.findFirstCompletelyVisibleItemPosition() != first) {
            return null;
        }
        View firstView = manager.findViewByPosition(first);
        if (firstView == null) {
            return null;
        }
        int visibleEnd = helper.getDecoratedEnd(firstView) - helper.getStartAfterPadding();
        int size = helper.getDecoratedMeasurement(firstView);
        if (visibleEnd >= size / 2 || first == manager.getItemCount() - 1) {
            return firstView;
        }
        return manager.findViewByPosition(first + 1);
    }

    @NonNull
    private OrientationHelper getHorizontalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (mHorizontalHelper == null || mHorizontalHelper.getLayoutManager() != layoutManager) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHorizontalHelper;
    }

    @NonNull
    private OrientationHelper getVerticalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (mVerticalHelper == null || mVerticalHelper.getLayoutManager() != layoutManager) {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return mVerticalHelper;
    }
}
