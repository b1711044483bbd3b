/*
 * Turns a Glide bitmap into a round picture with an optional ring border. transform() crops the
 * centre square, paints it through a shader into a circle, then strokes the ring. The cache key,
 * equals and hashCode are all built from the same width and colour, so Glide reuses a result only
 * for an identical border.
 */
package com.evdarex.mutualAid.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A Glide transformation to a round picture with a border of the given width (px) and colour.
 */
public class GlideCircleBorderTransform extends BitmapTransformation {
    private final float mBorderWidth;
    private final int mBorderColor;
    private final Paint mBorderPaint;

    /**
     * The Paint is built once here and reused for every transform; width 0 means no ring is drawn.
     */
    public GlideCircleBorderTransform(Context context, int borderWidth, int borderColor) {
        mBorderWidth = borderWidth;
        mBorderColor = borderColor;
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(borderWidth);
        mBorderPaint.setColor(borderColor);
    }

    /**
     * A round picture with, when border is true, a white border of the given width.
     */
    public GlideCircleBorderTransform(Context context, int borderWidth, boolean border) {
        this(context, border ? borderWidth : 0, Color.WHITE);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Centre square of the source, e.g. 300x200 gives size 200 at x 50, y 0.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP on both axes is safe here because the square exactly fills the circle's bounding
        // box.
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        if (mBorderWidth > 0) {
            // The stroke is centred on its path, so drawing at radius minus half the width keeps
            // the whole ring inside the bitmap: width 4 on radius 100 draws at 98, covering 96 to
            // 100.
            canvas.drawCircle(radius, radius, radius - mBorderWidth / 2, mBorderPaint);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // mBorderWidth is a float, so a width of 2 adds "2.0" to the key.
        messageDigest.update((getClass().getName() + mBorderWidth + mBorderColor).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleBorderTransform && ((GlideCircleBorderTransform) o).mBorderWidth == mBorderWidth
                && ((GlideCircleBorderTransform) o).mBorderColor == mBorderColor;
    }

    @Override
    public int hashCode() {
        return (getClass().getName() + mBorderWidth + mBorderColor).hashCode();
    }
}
