package com.vector.update_app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.vector.update_app.service.DownloadService;

import java.io.File;

/**
 * Stand-in for the update-app library's UpdateAppManager: downloads the package through the
 * app's own HttpManager, reports progress, then offers the system installer.
 */
public class UpdateAppManager {

    /**
     * Downloads straight through the bean's HttpManager, unlike the library, which binds its
     * DownloadService to run the download and show its notification.
     */
    public static void download(final Activity activity, UpdateAppBean bean, final DownloadService.DownloadCallback callback) {
        String url = bean.getApkFileUrl();
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        bean.getHttpManager().download(url, bean.getTargetPath(), fileName, new HttpManager.FileCallback() {
            private boolean maxSet;

            @Override
            public void onBefore() {
                callback.onStart();
            }

            @Override
            public void onProgress(float progress, long total) {
                if (!maxSet) {
                    maxSet = true;
                    callback.setMax(total);
                }
                callback.onProgress(progress, total);
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }

            @Override
            public void onResponse(File file) {
                if (callback.onFinish(file) && !callback.onInstallAppAndAppOnForeground(file)) {
                    Intent install = new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        activity.startActivity(install);
                    } catch (RuntimeException e) {
                        Log.e("UpdateAppManager", "no installer for " + file, e);
                    }
                }
            }
        });
    }
}
