/*
 * Glide URL whose cache key ignores the expiring part of a signed address, so repeated loads of
 * the same image can share one cache entry.
 */
package com.evdarex.mutualAid.utils.glide;

import android.text.TextUtils;

import com.blankj.utilcode.util.EmptyUtils;
import com.bumptech.glide.load.model.GlideUrl;

/**
 * Uses the part of the URL before its expiring signature as the cache key.
 */
public class MyGlideUrl extends GlideUrl {
    private String mUrl = "";

    public MyGlideUrl(String url) {
        // An empty url gives the superclass a non-empty placeholder while mUrl stays empty, so
        // such loads share the empty cache key.
        super(EmptyUtils.isNotEmpty(url) ? url : "myglideurl");
        if (EmptyUtils.isNotEmpty(url)) {
            mUrl = url;
        }
    }

    @Override
    public String getCacheKey() {
        if (!TextUtils.isEmpty(mUrl) && mUrl.contains("Expires")) {
            String[] urlArr = mUrl.split("Expires");
            // An address beginning with Expires splits into an empty array, so the whole address
            // is returned.
            if (urlArr.length > 0) {
                return urlArr[0];
            }
        }
        return mUrl;
    }
}
