package com.vector.update_app;

import java.io.File;

/**
 * Stand-in for the update-app library's HttpManager (com.vector.update_app): the app supplies
 * the download itself (utils.UpdateAppHttpUtil).
 */
public interface HttpManager {

    void download(String url, String path, String fileName, FileCallback callback);

    interface FileCallback {
        void onBefore();

        void onProgress(float progress, long total);

        void onError(String error);

        void onResponse(File file);
    }
}
