// Stand-in for AMap's BitmapDescriptor (com.amap.api.maps.model.BitmapDescriptor): a marker or location icon, either a
// drawn view or a drawable resource decoded when first drawn.
package com.amap.api.maps.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
    private Bitmap bitmap;
    private final int resId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        this.bitmap = bitmap;
        this.resId = resId;
    }

    /** The icon, or null when it has none to draw (the map then draws a dot). */
    public Bitmap getBitmap(Resources res) {
        if (bitmap == null && resId != 0) {
            try {
                bitmap = BitmapFactory.decodeResource(res, resId);
            } catch (RuntimeException e) {
                bitmap = null;
            }
        }
        return bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0 ? bitmap : null;
    }
}
