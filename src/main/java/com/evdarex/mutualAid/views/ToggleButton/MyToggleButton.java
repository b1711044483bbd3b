package com.evdarex.mutualAid.views.ToggleButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.views.ToggleButton.rebound.SpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;

/**
 * An on/off switch drawn as a rounded track with a round knob; the knob slides on a Rebound
 * spring. A tap does not flip it: the screen listens for clicks and sets the state itself
 * (setToggleOn / setToggleOff), e.g. after the server has accepted the change.
 */
public class MyToggleButton extends View {

    private static final int DEFAULT_WIDTH_DP = 50;
    private static final int DEFAULT_HEIGHT_DP = 30;

    private final SpringSystem mSpringSystem;
    private final Spring mSpring;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    private final int mOnColor;
    private final int mOffBorderColor = Color.parseColor("#DADBDA");
    private final int mOffColor = Color.WHITE;
    private final int mSpotColor = Color.WHITE;
    private int mBorderColor;
    private final int mBorderWidth;

    private boolean mToggleOn = false;

    private float mRadius;
    private float mCenterY;
    private float mEndX;
    private float mSpotMinX;
    private float mSpotMaxX;
    private float mSpotSize;
    private float mSpotX;
    private float mOffLineWidth;

    private final SpringListener mSpringListener = new SpringListener() {
        @Override
        public void onSpringUpdate(Spring spring) {
            calculateEffect(spring.getCurrentValue());
        }

        @Override
        public void onSpringActivate(Spring spring) {
        }

        @Override
        public void onSpringAtRest(Spring spring) {
        }

        @Override
        public void onSpringEndStateChange(Spring spring) {
        }
    };

    public MyToggleButton(Context context) {
        this(context, null);
    }

    public MyToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mOnColor = ContextCompat.getColor(context, R.color.colorPrimary);
        mBorderColor = mOffBorderColor;
        mBorderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        mSpringSystem = SpringSystem.create();
        mSpring = mSpringSystem.createSpring();
        mSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(50, 7));
        mSpring.addListener(mSpringListener);

        // Clicks reach the screen's listener; the switch itself does not change on a tap.
        setClickable(true);
    }

    /** Whether the switch is on. */
    public boolean getToggle() {
        return mToggleOn;
    }

    /** Turns the switch on, sliding the knob when the switch is on screen. */
    public void setToggleOn() {
        setToggle(true);
    }

    /** Turns the switch off, sliding the knob when the switch is on screen. */
    public void setToggleOff() {
        setToggle(false);
    }

    private void setToggle(boolean on) {
        mToggleOn = on;
        double value = on ? 1 : 0;
        if (ViewCompat.isAttachedToWindow(this) && getWidth() > 0) {
            mSpring.setEndValue(value);
        } else {
            mSpring.setCurrentValue(value);
            mSpring.setEndValue(value);
            calculateEffect(value);
        }
        setSelected(on);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Jump to the final state so no animation keeps running for a detached view.
        mSpring.setCurrentValue(mSpring.getEndValue(), true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (DEFAULT_WIDTH_DP * density), widthMeasureSpec);
        int height = resolveSize((int) (DEFAULT_HEIGHT_DP * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRadius = Math.min(w, h) * 0.5f;
        mCenterY = h * 0.5f;
        float startX = mRadius;
        mEndX = w - mRadius;
        mSpotMinX = startX + mBorderWidth;
        mSpotMaxX = mEndX - mBorderWidth;
        mSpotSize = mRadius * 2 - mBorderWidth * 2;
        calculateEffect(mSpring.getCurrentValue());
    }

    /** value 0 is off and 1 is on; values between are the knob on its way. */
    private void calculateEffect(double value) {
        mSpotX = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, mSpotMinX, mSpotMaxX);
        mOffLineWidth = (float) SpringUtil.mapValueFromRangeToRange(1 - value, 0, 1, 0, mSpotSize);
        mBorderColor = blend(mOffBorderColor, mOnColor, (float) SpringUtil.clamp(value, 0, 1));
        invalidate();
    }

    private static int blend(int from, int to, float fraction) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.argb(a, r, g, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float top = mCenterY - mRadius;
        float bottom = mCenterY + mRadius;
        // The track, in the border colour (grey when off, red when on).
        mRect.set(0, top, getWidth(), bottom);
        mPaint.setColor(mBorderColor);
        canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);

        // The white inside of the track, which shrinks away as the switch turns on.
        if (mOffLineWidth > 0) {
            float half = mOffLineWidth * 0.5f;
            mRect.set(mSpotX - half, mCenterY - half, mEndX + half, mCenterY + half);
            mPaint.setColor(mOffColor);
            canvas.drawRoundRect(mRect, half, half, mPaint);
        }

        // The knob, with a thin ring in the border colour.
        mRect.set(mSpotX - mRadius, top, mSpotX + mRadius, bottom);
        mPaint.setColor(mBorderColor);
        canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);

        float spotRadius = mSpotSize * 0.5f;
        mRect.set(mSpotX - spotRadius, mCenterY - spotRadius, mSpotX + spotRadius, mCenterY + spotRadius);
        mPaint.setColor(mSpotColor);
        canvas.drawRoundRect(mRect, spotRadius, spotRadius, mPaint);
    }
}
