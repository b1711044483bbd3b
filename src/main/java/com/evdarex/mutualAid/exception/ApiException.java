package com.evdarex.mutualAid.exception;

/**
 * A failed request as the screens see it: a code and the message to show.
 */
public class ApiException extends Exception {
    private final int code;
    private final String displayMessage;

    public ApiException(Throwable e, int code, String displayMessage) {
        super(displayMessage, e);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }
}
