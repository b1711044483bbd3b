package com.evdarex.mutualAid.exception;

/**
 * Thrown by BaseEntity for a reply whose status is not 0; carries the server's message.
 */
public class HttpTimeException extends RuntimeException {
    public HttpTimeException(String detailMessage) {
        super(detailMessage);
    }
}
