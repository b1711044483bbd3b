/*
 * Lets the user drag the view anywhere in its parent by changing its translation, then slides it
 * to the nearer side edge on release. onTouchEvent records the finger's raw position and the
 * starting translation on down, turns the touch into a drag once the finger passes the touch slop,
 * and from then on feeds moveTo, which clamps the view inside the parent. A release that never
 * became a drag goes to performClick, which also calls the registered onDragViewClickListener; a
 * cancel never counts as a click.
 */
package com.evdarex.mutualAid.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A floating button that can be dragged anywhere inside its parent and then settles against the
 * nearer left or right edge. A touch that does not move beyond the touch slop counts as a click
 * and is reported to the onDragViewClickListener.
 */
public class DragView extends AppCompatTextView {

    public interface onDragViewClickListener {
        void onDragViewClick();
    }

    private onDragViewClickListener mListener;
    private final int mTouchSlop;
    /**
     * Raw screen coordinates are used because the view moves under the finger, which would shift
     * view-local ones.
     */
    private float mDownRawX;
    private float mDownRawY;
    /**
     * Each move sets the translation to this start value plus the total finger offset.
     */
    private float mStartTranslationX;
    private float mStartTranslationY;
    private boolean mDragging;

    public DragView(Context context) {
        this(context, null);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setOnDragViewClickListener(onDragViewClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mStartTranslationX = getTranslationX();
                mStartTranslationY = getTranslationY();
                mDragging = false;
                setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                // With a slop of 8 px, moving 6 px right and 6 px down gives a distance of about
                // 8.49 and starts the drag.
                if (!mDragging && Math.hypot(dx, dy) > mTouchSlop) {
                    mDragging = true;
                    setPressed(false);
                    if (getParent() != null) {
                        // Keeps a scrolling parent from taking over the gesture once dragging
                        // starts.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mDragging) {
                    moveTo(mStartTranslationX + dx, mStartTranslationY + dy);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (mDragging) {
                    settleToEdge();
                } else {
                    performClick();
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (mDragging) {
                    settleToEdge();
                }
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (mListener != null) {
            mListener.onDragViewClick();
            return true;
        }
        return handled;
    }

    /** Moves the view by translation, kept inside the parent. */
    private void moveTo(float translationX, float translationY) {
        View parent = (View) getParent();
        if (parent != null) {
            // Translation adds to the layout position; laid out at left 300 and right 400 in a
            // 1080 px parent, translationX stays within -300 to 680.
            float minX = -getLeft();
            float maxX = parent.getWidth() - getRight();
            float minY = -getTop();
            float maxY = parent.getHeight() - getBottom();
            translationX = Math.max(minX, Math.min(maxX, translationX));
            translationY = Math.max(minY, Math.min(maxY, translationY));
        }
        setTranslationX(translationX);
        setTranslationY(translationY);
    }

    /** Slides the view to the nearer side edge of the parent. */
    private void settleToEdge() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        float centerX = getLeft() + getTranslationX() + getWidth() / 2f;
        // Only X animates. Example: left 300, width 100 and translationX 200 give a centre of 550,
        // past the 540 midline, so the target is 680, flush with the right edge.
        float target = centerX < parent.getWidth() / 2f ? -getLeft() : parent.getWidth() - getRight();
        animate().translationX(target).setDuration(200).start();
    }
}
