/*
 * Implements a vertical item picker drawn straight onto a canvas: the current item sits between
 * two lines, neighbours fade with distance, and mScrollingOffset shifts all rows while the wheel
 * moves. Drags go through a GestureDetector into doScroll, which adds pixel steps to the offset
 * and advances mCurrentItem each time a whole item height passes; flings and programmatic scrolls
 * run a Scroller that mAnimationRunnable polls once per frame and turns into the same steps. When
 * a scroll ends, justify animates the leftover offset to zero or to the neighbouring item, and
 * finishScrolling then reports the stop to scroll listeners. Change listeners hear each change of
 * the current item, whether from touch or from setCurrentItem.
 */
package com.evdarex.mutualAid.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.adapter.WheelAdapter;
import com.evdarex.mutualAid.listener.OnWheelChangedListener;
import com.evdarex.mutualAid.listener.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: shows a few items of a WheelAdapter with the current one in the middle
 * between two lines. Drag or fling to turn it; it always comes to rest on a whole item.
 * Non-cyclic wheels stop at the first and last item, cyclic ones wrap around.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int SCROLLING_DURATION = 400;
    private static final int MIN_DELTA_FOR_SCROLLING = 1;
    /**
     * Decides what mAnimationRunnable does once the Scroller finishes: after MODE_SCROLL it starts
     * justify, otherwise it ends the scroll.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_SCROLL = 1;
    private static final int MODE_JUSTIFY = 2;

    private WheelAdapter mAdapter;
    private int mCurrentItem = 0;
    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean mCyclic = false;

    /**
     * Height of one row, 40 dp in pixels; it sets item spacing, the gap between the two lines and
     * the pixels one item of scrolling takes.
     */
    private final int mItemHeight;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mCenterTextColor;
    private final int mOtherTextColor;

    /** How far the items are dragged from their rest position, in px; positive is downwards. */
    private int mScrollingOffset;
    /**
     * Set by startScrolling and cleared by finishScrolling, so each scroll reports one start and
     * one end to scroll listeners.
     */
    private boolean mIsScrollingPerformed;
    private final GestureDetector mGestureDetector;
    private Scroller mScroller;
    /**
     * Last Scroller position read, so each frame turns the Scroller's absolute position into a
     * step for doScroll.
     */
    private int mLastScrollY;
    private int mMode = MODE_NONE;

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();

    private final Runnable mAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            mScroller.computeScrollOffset();
            int currY = mScroller.getCurrY();
            // Sign reversed: a Scroller moving towards larger y shifts the rows up, the direction
            // of later items.
            int delta = mLastScrollY - currY;
            mLastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // Scrolling does not stop exactly at the final value when it is close to it.
            if (Math.abs(currY - mScroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
                mScroller.forceFinished(true);
            }
            // A fling or scroll ends in justify, which posts its own settle animation, and that
            // one ends in finishScrolling.
            if (!mScroller.isFinished()) {
                postOnAnimation(this);
            } else if (mMode == MODE_SCROLL) {
                justify();
            } else {
                finishScrolling();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mCenterTextColor = ContextCompat.getColor(context, R.color.black);
        mOtherTextColor = ContextCompat.getColor(context, R.color.gray);
        mLinePaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        mLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, mGestureListener);
        mGestureDetector.setIsLongpressEnabled(false);
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        mScrollingOffset = 0;
        // Keeps the index inside the new adapter: with 3 items an index of 7 becomes 2, and an
        // empty adapter gives 0.
        if (mAdapter != null && mCurrentItem >= mAdapter.getItemsCount()) {
            mCurrentItem = Math.max(0, mAdapter.getItemsCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    /** Sets the interpolator used for flings and for settling on an item. */
    public void setInterpolator(Interpolator interpolator) {
        mScroller.forceFinished(true);
        // The old Scroller is stopped first, since the new one takes over flings, scrolls and
        // settling.
        mScroller = new Scroller(getContext(), interpolator);
    }

    public int getVisibleItems() {
        return mVisibleItems;
    }

    /** How many items show at once; an odd number keeps the current item in the middle. */
    public void setVisibleItems(int count) {
        // Values below 1 are raised to 1; the count sets the measured height and how many
        // neighbours onDraw draws.
        mVisibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public boolean isCyclic() {
        return mCyclic;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /** The text of the current item, or null without items. */
    public String getCurrentItemValue() {
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return null;
        }
        return mAdapter.getItem(mCurrentItem);
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Makes index the current item; with animated, the wheel turns to it. */
    public void setCurrentItem(int index, boolean animated) {
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return;
        }
        int count = mAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (mCyclic) {
                // In a cyclic wheel an out-of-range index wraps: with 10 items, -3 becomes 7 and
                // 12 becomes 2; the double modulo keeps negative results in range.
                index = ((index % count) + count) % count;
            } else {
                return;
            }
        }
        if (index == mCurrentItem) {
            return;
        }
        if (animated) {
            // Animated changes go through scroll, so doScroll updates the current item and
            // notifies listeners as whole items pass.
            scroll(index - mCurrentItem, SCROLLING_DURATION);
        } else {
            // Clearing the offset drops any partial drag, so the new item sits exactly between the
            // lines.
            mScrollingOffset = 0;
            int old = mCurrentItem;
            mCurrentItem = index;
            notifyChangingListeners(old, mCurrentItem);
            invalidate();
        }
    }

    /** Turns the wheel by itemsToScroll items (positive means later items). */
    public void scroll(int itemsToScroll, int time) {
        mScroller.forceFinished(true);
        mLastScrollY = 0;
        // Moving to later items drags the items upwards (a negative offset).
        int offset = itemsToScroll * mItemHeight;
        // The existing offset is included so the wheel ends exactly on the target. Example with
        // 100 px items, an offset of 30 and itemsToScroll 2: the Scroller runs 230 px, doScroll
        // receives -230 in total, and the offset goes from 30 to -200, which becomes two items
        // forward with an offset of 0.
        mScroller.startScroll(0, 0, 0, offset + mScrollingOffset, time);
        startScrolling();
        setNextStep(MODE_SCROLL);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Called from setCurrentItem on each change, with the old and new index.
        for (OnWheelChangedListener listener : mChangingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    protected void notifyScrollingListenersAboutStart() {
        for (OnWheelScrollListener listener : mScrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    protected void notifyScrollingListenersAboutEnd() {
        for (OnWheelScrollListener listener : mScrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }

    private String itemAt(int index) {
        if (mAdapter == null) {
            return null;
        }
        int count = mAdapter.getItemsCount();
        if (count == 0) {
            return null;
        }
        if (index < 0 || index >= count) {
            // A non-cyclic wheel has nothing beyond its ends, so onDraw gets null there and leaves
            // those rows blank.
            if (!mCyclic) {
                return null;
            }
            index = ((index % count) + count) % count;
        }
        return mAdapter.getItem(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxTextWidth = 0;
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getItemsCount(); i++) {
                String item = mAdapter.getItem(i);
                if (item != null) {
                    maxTextWidth = Math.max(maxTextWidth, (int) Math.ceil(mTextPaint.measureText(item)));
                }
            }
        }
        // Leaves one item height beside the widest text on each side and never goes below three
        // item heights; 100 px items and 250 px of text give 450 px plus padding.
        int wantedWidth = Math.max(maxTextWidth + 2 * mItemHeight, 3 * mItemHeight) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (width - getPaddingLeft() - getPaddingRight()) / 2f;
        float half = mItemHeight / 2f;

        // The two lines around the current item.
        canvas.drawLine(0, centerY - half, width, centerY - half, mLinePaint);
        canvas.drawLine(0, centerY + half, width, centerY + half, mLinePaint);

        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // ascent is negative and descent positive, so this shift puts the text's vertical middle
        // on the row's centre line.
        float textOffset = -(fm.ascent + fm.descent) / 2f;
        // One row more than half the visible count on each side, so rows sliding in at the edges
        // are drawn while the wheel moves; 5 visible items draw indices -3 to 3 around the current
        // one.
        int range = mVisibleItems / 2 + 1;
        for (int i = -range; i <= range; i++) {
            String text = itemAt(mCurrentItem + i);
            if (text == null) {
                continue;
            }
            float itemCenterY = centerY + i * mItemHeight + mScrollingOffset;
            float distance = Math.abs(itemCenterY - centerY) / mItemHeight;
            if (distance < 0.5f) {
                mTextPaint.setColor(mCenterTextColor);
            } else {
                mTextPaint.setColor(mOtherTextColor);
                // Fades with distance down to 20 percent; with range 3, a row two items away gets
                // 255 * (1 - 2 / 3.5), about 109.
                int alpha = (int) (255 * Math.max(0.2f, 1f - distance / (range + 0.5f)));
                mTextPaint.setAlpha(alpha);
            }
            canvas.drawText(text, centerX, itemCenterY + textOffset, mTextPaint);
            mTextPaint.setAlpha(255);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without items the touch is still consumed but does nothing.
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Stops a scrolling parent from taking the drag away from the wheel.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // On release, when neither a fling nor a handled tap claims the gesture, the wheel settles
        // on the nearest item; a fling settles later through mAnimationRunnable.
        if (!mGestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    private final GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Touching a moving wheel stops it where it is; mIsScrollingPerformed stays set, so
            // the new drag continues the same scroll without a second start notification.
            if (mIsScrollingPerformed) {
                mScroller.forceFinished(true);
                clearSteps();
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            // distanceY is positive when the finger moves up, so the sign is flipped to make the
            // rows follow the finger.
            doScroll((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The fling starts from an absolute position, the current item's top in pixels plus
            // the offset, so bounds of 0 to count times item height cover the whole list; a cyclic
            // wheel gets nearly unlimited bounds.
            mLastScrollY = mCurrentItem * mItemHeight + mScrollingOffset;
            int maxY = mCyclic ? Integer.MAX_VALUE : mAdapter.getItemsCount() * mItemHeight;
            int minY = mCyclic ? -maxY : 0;
            mScroller.fling(0, mLastScrollY, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
            setNextStep(MODE_SCROLL);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap on an item above or below the middle turns the wheel to it.
            float centerY = getHeight() / 2f;
            // Counts rows from the middle, rounded; with 100 px items a tap 140 px below the
            // centre turns one item forward and one 150 px below turns two.
            int items = Math.round((e.getY() - centerY) / mItemHeight);
            if (items != 0) {
                setCurrentItem(mCurrentItem + items, true);
                return true;
            }
            // A tap on the middle row is not handled, so onTouchEvent calls justify.
            return false;
        }
    };

    /** Moves the items by delta px, changing the current item each time a whole item passes. */
    private void doScroll(int delta) {
        int count = mAdapter.getItemsCount();
        mScrollingOffset += delta;
        // Integer division truncates towards zero, so only whole items count; with 100 px items an
        // offset of 250 moves two items back and leaves 50, and -250 moves two forward and leaves
        // -50.
        int items = mScrollingOffset / mItemHeight;
        int pos = mCurrentItem - items;
        if (mCyclic && count > 0) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            items = mCurrentItem;
            pos = 0;
        } else if (pos >= count) {
            items = mCurrentItem - count + 1;
            pos = count - 1;
        }
        // setCurrentItem clears mScrollingOffset, so the offset is saved first and reduced
        // afterwards by the items passed.
        int offset = mScrollingOffset;
        if (pos != mCurrentItem) {
            setCurrentItem(pos, false);
        }
        mScrollingOffset = offset - items * mItemHeight;
        if (!mCyclic) {
            // The first and last items do not move past the middle.
            if (mCurrentItem == 0 && mScrollingOffset > 0) {
                mScrollingOffset = 0;
            } else if (mCurrentItem == count - 1 && mScrollingOffset < 0) {
                mScrollingOffset = 0;
            }
        }
        invalidate();
    }

    /** Settles the wheel on the nearest whole item. */
    private void justify() {
        if (mAdapter == null) {
            return;
        }
        mLastScrollY = 0;
        int offset = mScrollingOffset;
        // A further item is reachable only in the direction the offset points and only if one
        // exists there; a cyclic wheel can always move.
        boolean canMove = offset > 0 ? mCurrentItem > 0 : mCurrentItem < mAdapter.getItemsCount() - 1;
        // Past half an item the target becomes the neighbour. With 100 px items, an offset of 30
        // is animated back to 0; an offset of 70 becomes a target of -31, the offset rises to 101,
        // and doScroll moves one item back.
        if ((mCyclic || canMove) && Math.abs(offset) > mItemHeight / 2f) {
            if (offset < 0) {
                offset += mItemHeight + MIN_DELTA_FOR_SCROLLING;
            } else {
                offset -= mItemHeight + MIN_DELTA_FOR_SCROLLING;
            }
        }
        // Nothing left to animate: the offset is cleared and the scroll ends at once.
        if (Math.abs(offset) > MIN_DELTA_FOR_SCROLLING) {
            mScroller.startScroll(0, 0, 0, offset, SCROLLING_DURATION);
            setNextStep(MODE_JUSTIFY);
        } else {
            mScrollingOffset = 0;
            finishScrolling();
        }
    }

    private void startScrolling() {
        if (!mIsScrollingPerformed) {
            mIsScrollingPerformed = true;
            notifyScrollingListenersAboutStart();
        }
    }

    private void finishScrolling() {
        mMode = MODE_NONE;
        if (mIsScrollingPerformed) {
            notifyScrollingListenersAboutEnd();
            mIsScrollingPerformed = false;
        }
        invalidate();
    }

    private void setNextStep(int mode) {
        // Removes any pending frame first so only one animation chain runs at a time.
        clearSteps();
        mMode = mode;
        postOnAnimation(mAnimationRunnable);
    }

    private void clearSteps() {
        removeCallbacks(mAnimationRunnable);
        mMode = MODE_NONE;
    }

    @Override
    protected void onDetachedFromWindow() {
        clearSteps();
        mScroller.forceFinished(true);
        super.onDetachedFromWindow();
    }
}
