package com.valronex.common.http.callback.response;

/**
 * A failure the server reported in its envelope, with its code and message.
 */
public class CommonException extends Exception {

    private final String code;

    /** A failure with no envelope to read (an empty body or page). */
    public CommonException() {
        this(null, null);
    }

    public CommonException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
