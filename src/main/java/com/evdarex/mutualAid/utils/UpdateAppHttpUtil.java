/*
 * Implements the update library's download by streaming an OkHttp response to path/fileName on a
 * new thread. Every progress, finish and error callback is posted to the main looper through
 * mMain, while onBefore runs at once on the caller's thread.
 */
package com.evdarex.mutualAid.utils;

import android.os.Handler;
import android.os.Looper;

import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the update package with OkHttp on a background thread; callbacks come on the main
 * thread.
 */
public class UpdateAppHttpUtil implements HttpManager {

    /**
     * Bound to the main looper so every posted callback runs on the UI thread whatever thread
     * posts it.
     */
    private final Handler mMain = new Handler(Looper.getMainLooper());

    @Override
    public void download(final String url, final String path, final String fileName, final FileCallback callback) {
        callback.onBefore();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(path, fileName);
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    // A non-2xx reply goes to onError with a message such as "HTTP 404", and the
                    // file is never opened.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength() is -1 when the server sends no length.
                    final long total = response.body().contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            // A fraction from 0 to 1, not a percent: 4 MB done of 8 MB gives 0.5;
                            // with an unknown length it stays 0.
                            final float progress = total > 0 ? (float) done / total : 0;
                            // One post per buffer read, so the main thread gets many progress
                            // calls for a large file.
                            mMain.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(progress, total);
                                }
                            });
                        }
                    }
                    // Posted after the inner try has closed both streams, so the file is complete
                    // when onResponse sees it.
                    mMain.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(file);
                        }
                    });
                } catch (final IOException e) {
                    // Connection, read and write failures all end here with the exception's
                    // message.
                    mMain.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }
}
