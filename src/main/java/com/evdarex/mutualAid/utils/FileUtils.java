package com.evdarex.mutualAid.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of the app: text from its assets, and the picture kept for sharing.
 */
public class FileUtils {
    private static final String SHARE_IMAGE = "share_image.jpg";

    /** The text of an asset file, or "" when it cannot be read. */
    public static String getJson(String fileName, Context context) {
        try (InputStream in = context.getAssets().open(fileName); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /** Downloads a picture and keeps it as the share thumbnail. */
    public static void downloadShareImg(final Context context, String url) {
        final File file = new File(context.getCacheDir(), SHARE_IMAGE);
        file.delete();
        Glide.with(context).asBitmap().load(new MyGlideUrl(url)).into(new SimpleTarget<Bitmap>(200, 200) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                try (OutputStream out = new FileOutputStream(file)) {
                    resource.compress(Bitmap.CompressFormat.JPEG, 80, out);
                } catch (IOException e) {
                    file.delete();
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                file.delete();
            }
        });
    }

    /** The share thumbnail kept by downloadShareImg, or null when there is none. */
    public static Bitmap getBitmap(Context context) {
        File file = new File(context.getCacheDir(), SHARE_IMAGE);
        return file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }
}
