// Stand-in for OkGo 3's com.lzy.okgo.model.Response: the converted body or the failure of one call.
package com.lzy.okgo.model;

public class Response<T> {

    private T body;
    private Throwable exception;
    private boolean fromCache;
    private okhttp3.Call rawCall;
    private okhttp3.Response rawResponse;

    public static <T> Response<T> success(boolean fromCache, T body, okhttp3.Call call, okhttp3.Response raw) {
        Response<T> r = new Response<>();
        r.fromCache = fromCache;
        r.body = body;
        r.rawCall = call;
        r.rawResponse = raw;
        return r;
    }

    public static <T> Response<T> error(boolean fromCache, okhttp3.Call call, okhttp3.Response raw, Throwable e) {
        Response<T> r = new Response<>();
        r.fromCache = fromCache;
        r.exception = e;
        r.rawCall = call;
        r.rawResponse = raw;
        return r;
    }

    public T body() {
        return body;
    }

    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    public String message() {
        return rawResponse == null ? null : rawResponse.message();
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public Throwable getException() {
        return exception;
    }

    public okhttp3.Call getRawCall() {
        return rawCall;
    }

    public okhttp3.Response getRawResponse() {
        return rawResponse;
    }
}
