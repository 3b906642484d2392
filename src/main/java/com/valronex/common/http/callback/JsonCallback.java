/*
 * Turns an HTTP answer into the callback's generic type by reading the type argument at runtime
 * and parsing the body with Gson. A CommonResponse whose success flag is false is turned into a
 * thrown exception, so onError shows the message instead of the success path running.
 */
package com.valronex.common.http.callback;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.valronex.common.http.callback.response.CommonException;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.ToastUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * Parses the answer with Gson into the type the subclass names (JsonCallback&lt;CommonResponse&lt;X&gt;&gt;).
 * An envelope whose success flag is false becomes a CommonException with the server's code and message;
 * onError shows the message.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // Needs a subclass that fixes T concretely, such as an anonymous new
        // DialogCallback<CommonResponse<X>>(){}. A raw or non-generic superclass fails this cast
        // with a ClassCastException.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        ResponseBody body = response.body();
        // An answer with no body returns null, so the success handler must accept null data.
        if (body == null) return null;
        T data;
        try {
            JsonReader reader = new JsonReader(body.charStream());
            data = new Gson().fromJson(reader, type);
        } finally {
            // Closing in finally frees the connection even when Gson throws on malformed JSON.
            response.close();
        }
        // Checked after the response is closed, since only the already parsed object is needed.
        if (data instanceof CommonResponse) {
            CommonResponse<?> common = (CommonResponse<?>) data;
            if (!common.success) {
                throw new CommonException(common.code, common.message);
            }
        }
        return data;
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        Throwable e = response.getException();
        if (e instanceof CommonException) {
            if (e.getMessage() != null) ToastUtils.showShort(e.getMessage());
        } else {
            // Any failure other than an envelope error, such as a timeout or a parse error, gets
            // this generic network message.
            ToastUtils.showShort("网络异常，请稍后重试");
        }
    }
}
