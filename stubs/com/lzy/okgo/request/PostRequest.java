// Stand-in for OkGo 3's com.lzy.okgo.request.PostRequest: a POST whose body is a JSON string (upJson),
// else the params as a form.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private String json;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }

    /** With a JSON body the params go in the query string, as they cannot share the body. */
    @Override
    protected boolean bodyCarriesParams() {
        return json == null;
    }

    @Override
    protected RequestBody generateBody() {
        if (json != null) return RequestBody.create(JSON, json);
        FormBody.Builder form = new FormBody.Builder();
        for (String[] p : params) form.add(p[0], p[1]);
        return form.build();
    }
}
