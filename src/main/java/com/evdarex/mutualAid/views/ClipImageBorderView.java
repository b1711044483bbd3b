package com.evdarex.mutualAid.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The frame of the crop view: darkens everything outside the square crop area and draws a white
 * border around it. The square is centred, as wide as the view less the horizontal padding on
 * each side, and never closer than the vertical padding to the top and bottom.
 */
public class ClipImageBorderView extends View {

    private int mHorizontalPadding;
    private int mVerticalPadding;
    private final int mBorderWidth;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mClipRect = new Rect();

    public ClipImageBorderView(Context context) {
        this(context, null);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics());
        mHorizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());
    }

    public void setHorizontalPadding(int horizontalPadding) {
        mHorizontalPadding = horizontalPadding;
        invalidate();
    }

    public void setVerticalPadding(int verticalPadding) {
        mVerticalPadding = verticalPadding;
        invalidate();
    }

    /** The square crop area for a view of the given size. */
    static Rect computeClipRect(int width, int height, int horizontalPadding, int verticalPadding, Rect out) {
        int side = Math.min(width - 2 * horizontalPadding, height - 2 * verticalPadding);
        side = Math.max(side, 0);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        out.set(left, top, left + side, top + side);
        return out;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        computeClipRect(width, height, mHorizontalPadding, mVerticalPadding, mClipRect);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#AA000000"));
        canvas.drawRect(0, 0, width, mClipRect.top, mPaint);
        canvas.drawRect(0, mClipRect.bottom, width, height, mPaint);
        canvas.drawRect(0, mClipRect.top, mClipRect.left, mClipRect.bottom, mPaint);
        canvas.drawRect(mClipRect.right, mClipRect.top, width, mClipRect.bottom, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(mBorderWidth);
        canvas.drawRect(mClipRect, mPaint);
    }
}
