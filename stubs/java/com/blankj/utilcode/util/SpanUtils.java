package com.blankj.utilcode.util;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.MaskFilterSpan;
import android.text.style.ReplacementSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for blankj utilcode 1.x SpanUtils: builds styled text; each setter styles the text of
 * the last append.
 */
public final class SpanUtils {
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    private final List<Object> mSpans = new ArrayList<>();
    private int mStart = -1;

    public SpanUtils append(CharSequence text) {
        apply();
        mStart = mBuilder.length();
        mBuilder.append(text);
        return this;
    }

    public SpanUtils appendLine(CharSequence text) {
        return append(text + "\n");
    }

    public SpanUtils setForegroundColor(int color) {
        mSpans.add(new ForegroundColorSpan(color));
        return this;
    }

    public SpanUtils setFontSize(int size, boolean isDp) {
        mSpans.add(new AbsoluteSizeSpan(size, isDp));
        return this;
    }

    public SpanUtils setUnderline() {
        mSpans.add(new UnderlineSpan());
        return this;
    }

    /** Aligns the paragraph of the last append (it should end with a line break, as appendLine does). */
    public SpanUtils setAlign(Layout.Alignment align) {
        mSpans.add(new AlignmentSpan.Standard(align));
        return this;
    }

    /** Makes the last append clickable; the TextView needs a LinkMovementMethod. */
    public SpanUtils setClickSpan(ClickableSpan clickSpan) {
        mSpans.add(clickSpan);
        return this;
    }

    /** Makes the last append a link to url; the TextView needs a LinkMovementMethod. */
    public SpanUtils setUrl(String url) {
        mSpans.add(new URLSpan(url));
        return this;
    }

    /** Blurs the last append with the given radius and style. */
    public SpanUtils setBlur(float radius, BlurMaskFilter.Blur style) {
        mSpans.add(new MaskFilterSpan(new BlurMaskFilter(radius, style)));
        return this;
    }

    /** Appends an empty gap of size pixels. */
    public SpanUtils appendSpace(int size) {
        return appendSpace(size, Color.TRANSPARENT);
    }

    /** Appends a gap of size pixels filled with color (on a no-break space, which a line end does not swallow). */
    public SpanUtils appendSpace(int size, int color) {
        append("\u00A0");
        mSpans.add(new SpaceSpan(size, color));
        return this;
    }

    private static final class SpaceSpan extends ReplacementSpan {
        private final int width;
        private final int color;

        SpaceSpan(int width, int color) {
            this.width = width;
            this.color = color;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            return width;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            int old = paint.getColor();
            Paint.Style oldStyle = paint.getStyle();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            canvas.drawRect(x, top, x + width, bottom, paint);
            paint.setColor(old);
            paint.setStyle(oldStyle);
        }
    }

    private void apply() {
        for (Object span : mSpans) {
            mBuilder.setSpan(span, mStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mSpans.clear();
    }

    public SpannableStringBuilder create() {
        apply();
        return mBuilder;
    }
}
