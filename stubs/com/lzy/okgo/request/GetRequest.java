// Stand-in for OkGo 3's com.lzy.okgo.request.GetRequest: a GET, its params in the query string.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.RequestBody;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected RequestBody generateBody() {
        return null;
    }
}
