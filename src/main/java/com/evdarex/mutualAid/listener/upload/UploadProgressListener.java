/*
 * Callback that reports upload progress as a current byte count against a total byte count.
 */
package com.evdarex.mutualAid.listener.upload;

public interface UploadProgressListener {

    void onProgress(long currentBytes, long totalBytes);

}
