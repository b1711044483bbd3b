/*
 * Callback contract for an image download: two success forms, one also carrying a bitmap, and a
 * failure signal.
 */
package com.evdarex.mutualAid.utils.DownLoadImg;

import android.graphics.Bitmap;

import java.io.File;

public interface ImageDownLoadCallBack {
    void onDownLoadSuccess(File file);

    void onDownLoadSuccess(Bitmap bitmap, File file);

    void onDownLoadFailed();
}
