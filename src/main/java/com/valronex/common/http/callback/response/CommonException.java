package com.valronex.common.http.callback.response;

/**
 * A failure the server reported in its envelope, with its code and message.
 */
public class CommonException extends Exception {

    private final String code;

    public CommonException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
