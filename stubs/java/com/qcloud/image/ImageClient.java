// Stand-in for Tencent Cloud image SDK's ImageClient (com.qcloud.image.ImageClient). The app constructs it but never
// calls the service; the service is not reachable here, so a call fails with AbstractImageException.
package com.qcloud.image;

import com.qcloud.image.exception.AbstractImageException;
import com.qcloud.image.request.PornDetectRequest;

public class ImageClient {

    public ImageClient(String appId, String secretId, String secretKey, String host) {
    }

    public String pornDetect(PornDetectRequest request) throws AbstractImageException {
        throw new AbstractImageException("the Tencent Cloud image service is not available here") {
        };
    }
}
