/*
 * Positions the picture with one matrix and keeps it covering the crop square, which comes from
 * the same computeClipRect the frame view uses, so both views need the same paddings to line up.
 * initMatrix sets the starting cover scale whenever the picture, size or paddings change,
 * signalled by mNeedsInit. Drags, pinches and double-tap animations each post their change onto
 * the matrix and then run checkBorder. clip() maps the square back into picture coordinates
 * through the inverted matrix.
 */
package com.evdarex.mutualAid.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

/**
 * The image of the crop view. The picture always covers the square crop area (see
 * ClipImageBorderView): it starts centred at the smallest scale that covers it, can be dragged,
 * pinched up to four times that scale and double-tapped between the two, and clip() cuts the
 * part inside the square out of the original bitmap.
 */
public class ClipZoomImageView extends AppCompatImageView implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Pinching stops at four times the starting scale: an initial 0.5 gives a maximum of 2.0.
     */
    private static final float MAX_SCALE_FACTOR = 4.0f;
    private static final float DOUBLE_TAP_FACTOR = 2.0f;
    /** The longest side of a clipped bitmap; bigger crops are scaled down to it. */
    private static final int MAX_OUTPUT_SIZE = 800;

    /**
     * The only record of the picture's position and scale; every change is followed by
     * setImageMatrix.
     */
    private final Matrix mScaleMatrix = new Matrix();
    private final float[] mMatrixValues = new float[9];
    /**
     * Reused by clipRect(), which overwrites it on each call.
     */
    private final Rect mClipRect = new Rect();
    private ScaleGestureDetector mScaleGestureDetector;
    private GestureDetector mGestureDetector;
    private int mTouchSlop;

    private float mInitScale = 1.0f;
    /**
     * While true, gestures are ignored and clip() falls back to the centred square; only a
     * successful initMatrix clears it.
     */
    private boolean mNeedsInit = true;
    private int mHorizontalPadding;
    private int mVerticalPadding;

    /**
     * Centroid of all pointers at the last applied move, the base for the next drag step.
     */
    private float mLastX;
    private float mLastY;
    private int mLastPointerCount;
    private boolean mCanDrag;
    /**
     * True while an AutoScaleRunnable is running, so further double taps are ignored.
     */
    private boolean mAutoScaling;

    public ClipZoomImageView(Context context) {
        this(context, null);
    }

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type is needed for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        mHorizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScaleGestureDetector = new ScaleGestureDetector(context, this);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mAutoScaling || getDrawable() == null || mNeedsInit) {
                    return true;
                }
                // Toggles: with mInitScale 0.5 a scale of 0.6 is below 1.0, so it zooms to 1.0; at
                // 1.0 or more it returns to 0.5.
                float target = getScale() < mInitScale * DOUBLE_TAP_FACTOR ? mInitScale * DOUBLE_TAP_FACTOR : mInitScale;
                post(new AutoScaleRunnable(target, e.getX(), e.getY()));
                // The runnable runs later on the UI thread, so the flag is set before its first
                // step.
                mAutoScaling = true;
                return true;
            }
        });
    }

    public void setHorizontalPadding(int horizontalPadding) {
        mHorizontalPadding = horizontalPadding;
        mNeedsInit = true;
        // The relayout reruns initMatrix, which discards the current zoom and position.
        requestLayout();
    }

    public void setVerticalPadding(int verticalPadding) {
        mVerticalPadding = verticalPadding;
        mNeedsInit = true;
        requestLayout();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor may get here before the fields are set.
        if (mClipRect == null) {
            return;
        }
        // Marking first means that if the view has no size yet, onLayout will retry once it does.
        mNeedsInit = true;
        initMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Any size change re-initialises, which resets the user's zoom.
        if (changed || mNeedsInit) {
            mNeedsInit = true;
            initMatrix();
        }
    }

    private Rect clipRect() {
        return ClipImageBorderView.computeClipRect(getWidth(), getHeight(), mHorizontalPadding, mVerticalPadding, mClipRect);
    }

    /** Centres the picture at the smallest scale that covers the crop square. */
    private void initMatrix() {
        Drawable d = getDrawable();
        int width = getWidth();
        int height = getHeight();
        if (d == null || width == 0 || height == 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        Rect clip = clipRect();
        // The square has no width when the paddings take up the whole view; mNeedsInit then stays
        // true.
        if (dw <= 0 || dh <= 0 || clip.width() <= 0) {
            return;
        }
        // The larger ratio makes both sides cover: a 600x600 square and a 1200x800 picture give
        // max(0.5, 0.75) = 0.75, a 900x600 picture; the smaller would leave gaps above and below.
        mInitScale = Math.max(clip.width() * 1.0f / dw, clip.height() * 1.0f / dh);
        mScaleMatrix.reset();
        // Translate to centre first, then scale around the view centre, so the picture stays
        // centred after scaling.
        mScaleMatrix.postTranslate((width - dw) / 2f, (height - dh) / 2f);
        mScaleMatrix.postScale(mInitScale, mInitScale, width / 2f, height / 2f);
        setImageMatrix(mScaleMatrix);
        mNeedsInit = false;
    }

    /** The current scale of the picture. */
    public final float getScale() {
        mScaleMatrix.getValues(mMatrixValues);
        // MSCALE_X is the scale because the matrix only gets equal-factor scales and translations.
        return mMatrixValues[Matrix.MSCALE_X];
    }

    private RectF getMatrixRectF() {
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            // Mapping the intrinsic bounds gives the picture's current on-screen rectangle.
            mScaleMatrix.mapRect(rect);
        }
        return rect;
    }

    /** Moves the picture back so that it still covers the crop square. */
    private void checkBorder() {
        RectF rect = getMatrixRectF();
        Rect clip = clipRect();
        float dx = 0;
        float dy = 0;
        // Only one edge per axis is corrected: with the picture at least as large as the square,
        // pulling the gapping edge in also covers the other, e.g. clip.left 40 and rect.left 55
        // give dx -15.
        if (rect.left > clip.left) {
            dx = clip.left - rect.left;
        } else if (rect.right < clip.right) {
            dx = clip.right - rect.right;
        }
        if (rect.top > clip.top) {
            dy = clip.top - rect.top;
        } else if (rect.bottom < clip.bottom) {
            dy = clip.bottom - rect.bottom;
        }
        mScaleMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (getDrawable() == null || mNeedsInit) {
            return true;
        }
        float scale = getScale();
        float factor = detector.getScaleFactor();
        float max = mInitScale * MAX_SCALE_FACTOR;
        // Scales only when there is room in the pinch's direction, then trims the step: init 0.5,
        // max 2.0, scale 1.8 and factor 1.2 would reach 2.16, so factor becomes 2.0 / 1.8.
        if ((scale < max && factor > 1.0f) || (scale > mInitScale && factor < 1.0f)) {
            if (scale * factor < mInitScale) {
                factor = mInitScale / scale;
            }
            if (scale * factor > max) {
                factor = max / scale;
            }
            // Scaling around the fingers' focus can uncover the square, hence checkBorder right
            // after.
            mScaleMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            checkBorder();
            setImageMatrix(mScaleMatrix);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true makes the detector keep sending onScale for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only onDoubleTap returns true among the listener's callbacks, so the second press of a
        // double tap skips the pinch and drag code.
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        }
        mScaleGestureDetector.onTouchEvent(event);

        float x = 0;
        float y = 0;
        int pointerCount = event.getPointerCount();
        // The centroid of all fingers is used so a two-finger pinch also pans.
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x = x / pointerCount;
        y = y / pointerCount;

        // When a finger is added or lifted the centroid jumps; resetting the base and requiring
        // the slop again prevents the picture from jumping with it.
        if (pointerCount != mLastPointerCount) {
            mCanDrag = false;
            mLastX = x;
            mLastY = y;
        }
        mLastPointerCount = pointerCount;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dx = x - mLastX;
                float dy = y - mLastY;
                if (!mCanDrag) {
                    // With a slop of 8px, a move of (5, 5) is about 7.07, so no drag starts yet.
                    mCanDrag = Math.sqrt(dx * dx + dy * dy) >= mTouchSlop;
                }
                if (mCanDrag && getDrawable() != null && !mNeedsInit) {
                    mScaleMatrix.postTranslate(dx, dy);
                    checkBorder();
                    setImageMatrix(mScaleMatrix);
                    // The base moves only after an applied step, so before the slop is reached the
                    // distance keeps growing from the first point.
                    mLastX = x;
                    mLastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Zero differs from any later count, so the next gesture starts with a fresh base.
                mLastPointerCount = 0;
                break;
            default:
                break;
        }
        // Always consumes the event so the view keeps receiving the rest of the gesture.
        return true;
    }

    /** Eases the scale to the target in small steps, then keeps the square covered. */
    private class AutoScaleRunnable implements Runnable {
        private static final float BIGGER = 1.07f;
        private static final float SMALLER = 0.93f;
        private final float mTargetScale;
        private final float mX;
        private final float mY;
        private final float mStep;

        AutoScaleRunnable(float targetScale, float x, float y) {
            mTargetScale = targetScale;
            mX = x;
            mY = y;
            // The direction is fixed once, from the scale at the moment of the double tap.
            mStep = getScale() < targetScale ? BIGGER : SMALLER;
        }

        @Override
        public void run() {
            mScaleMatrix.postScale(mStep, mStep, mX, mY);
            checkBorder();
            setImageMatrix(mScaleMatrix);
            float current = getScale();
            if ((mStep > 1f && current < mTargetScale) || (mStep < 1f && current > mTargetScale)) {
                // About one frame at 60 frames a second between steps.
                postDelayed(this, 16);
            } else {
                // The final step snaps exactly to the target: from 0.5 toward 1.0, eleven 1.07
                // steps reach about 1.052, so last is about 0.95.
                float last = mTargetScale / current;
                mScaleMatrix.postScale(last, last, mX, mY);
                checkBorder();
                setImageMatrix(mScaleMatrix);
                mAutoScaling = false;
            }
        }
    }

    /**
     * The part of the picture inside the crop square, as a new square bitmap of at most
     * MAX_OUTPUT_SIZE pixels a side, or null when there is no picture. Before the view is laid out
     * it is the centred square of the whole picture.
     */
    public Bitmap clip() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        Bitmap source = toBitmap(d, dw, dh);
        if (source == null || dw <= 0 || dh <= 0) {
            return null;
        }
        RectF src;
        Matrix inverse = new Matrix();
        // Inverting maps the on-screen square into drawable coordinates; if the view is not laid
        // out or the matrix cannot be inverted, the centred square is used instead.
        if (!mNeedsInit && getWidth() > 0 && getHeight() > 0 && mScaleMatrix.invert(inverse)) {
            src = new RectF(clipRect());
            inverse.mapRect(src);
        } else {
            float side = Math.min(dw, dh);
            src = new RectF((dw - side) / 2f, (dh - side) / 2f, (dw + side) / 2f, (dh + side) / 2f);
        }
        // Drawable units to bitmap pixels (they differ when the bitmap density is not the screen's).
        float sx = source.getWidth() / (float) dw;
        float sy = source.getHeight() / (float) dh;
        // The clamps keep left and top inside the bitmap and right and bottom at least one pixel
        // past them, so createBitmap always gets a valid area.
        int left = clamp(Math.round(src.left * sx), 0, source.getWidth() - 1);
        int top = clamp(Math.round(src.top * sy), 0, source.getHeight() - 1);
        int right = clamp(Math.round(src.right * sx), left + 1, source.getWidth());
        int bottom = clamp(Math.round(src.bottom * sy), top + 1, source.getHeight());
        // Rounding can make the sides differ by a pixel, e.g. 301x300; the smaller keeps the
        // result square.
        int side = Math.min(right - left, bottom - top);
        Bitmap cropped = Bitmap.createBitmap(source, left, top, side, side);
        // A 1200-pixel crop becomes 800x800 with filtering; smaller crops keep their size.
        if (side > MAX_OUTPUT_SIZE) {
            cropped = Bitmap.createScaledBitmap(cropped, MAX_OUTPUT_SIZE, MAX_OUTPUT_SIZE, true);
        }
        return cropped;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static Bitmap toBitmap(Drawable d, int dw, int dh) {
        // A bitmap drawable's own bitmap is used as is; any other drawable is rendered into a new
        // ARGB bitmap of its intrinsic size.
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
            return ((BitmapDrawable) d).getBitmap();
        }
        if (dw <= 0 || dh <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        d.setBounds(0, 0, dw, dh);
        d.draw(canvas);
        return bitmap;
    }
}
