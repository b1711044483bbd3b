// Stand-in for Tencent Cloud image SDK's PornDetectRequest (com.qcloud.image.request.PornDetectRequest): the pictures
// to check, in a bucket.
package com.qcloud.image.request;

import java.io.File;

public class PornDetectRequest {
    public PornDetectRequest(String bucketName, File[] images) {
    }
}
