package com.blankj.utilcode.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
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
