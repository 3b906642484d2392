package com.valronex.common.http.callback.response;

/**
 * The server's answer envelope: success flag, code, message and the data.
 */
public class CommonResponse<T> {

    public boolean success;
    public String code;
    public String message;
    public T data;

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
