// Stand-in for OkGo 3's com.lzy.okgo.callback.Callback: what a request reports to, and how it turns the
// raw OkHttp response into T (convertResponse, run off the main thread; the rest run on the main thread).
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {

    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onCacheSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    void uploadProgress(Progress progress);

    T convertResponse(okhttp3.Response response) throws Throwable;
}
