package com.evdarex.mutualAid.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Image file helpers.
 */
public class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Saves the bitmap as a JPEG in the app's cache folder ("crop/") under a new name, and
     * returns that file, or null when there is no bitmap or it cannot be written.
     */
    public static File savaBitmapAsFile(Context context, WeakReference<Bitmap> bitmapRef) {
        Bitmap bitmap = bitmapRef == null ? null : bitmapRef.get();
        if (bitmap == null) {
            return null;
        }
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, "crop");
        if (!dir.exists() && !dir.mkdirs()) {
            dir = base;
        }
        File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
