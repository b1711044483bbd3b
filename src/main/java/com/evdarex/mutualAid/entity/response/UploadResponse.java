package com.evdarex.mutualAid.entity.response;

/**
 * The reply of basic/upload: where the stored picture can be read.
 */
public class UploadResponse {
    public String url;
}
