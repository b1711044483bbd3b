package com.vector.update_app.service;

import java.io.File;

/**
 * Stand-in for the update-app library's DownloadService: only its callback is used.
 */
public class DownloadService {

    public interface DownloadCallback {
        void onStart();

        void onProgress(float progress, long totalSize);

        void setMax(long totalSize);

        boolean onFinish(File file);

        void onError(String msg);

        boolean onInstallAppAndAppOnForeground(File file);
    }
}
