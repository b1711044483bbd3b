// Stand-in for Tencent Cloud image SDK's AbstractImageException (com.qcloud.image.exception.AbstractImageException):
// the failure of an image service call.
package com.qcloud.image.exception;

public abstract class AbstractImageException extends Exception {
    protected AbstractImageException(String message) {
        super(message);
    }
}
