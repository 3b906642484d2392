/*
 * Loads the recommended god comment feed for the current user and caches it in OkGo under the
 * endpoint URL, so a failed request can still show the last stored feed. Both network and cached
 * results go to loadSuccess, and errors go to loadStatus with the exception.
 */
package com.valronex.comment.mvp.model;

import android.util.Log;

import com.valronex.comment.bean.GodCommentBean;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.List;

public class RecommendModel {
    public void getGodComment( final IRequestListener<List<GodCommentBean>> listener){
        GetRequest request=OkGo.get(Urls.GET_GOD_COMMENT);
        // Because the URL is the cache key, one entry is kept for this feed whatever userId is
        // sent.
        request.cacheKey(Urls.GET_GOD_COMMENT)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .params("userId",UserUtils.getUserId())
        .execute(new JsonCallback<CommonResponse<List<GodCommentBean>>>() {
            @Override
            public void onSuccess(Response<CommonResponse<List<GodCommentBean>>> response) {
                List<GodCommentBean> godCommentBean=response.body().getData();
                listener.loadSuccess(godCommentBean);
            }

            @Override
            public void onCacheSuccess(Response<CommonResponse<List<GodCommentBean>>> response) {
                super.onCacheSuccess(response);
                Log.d("tag123", "onCacheSuccess: ");
                // Repeats the onSuccess handling, so a cached feed reaches the listener exactly
                // like a fresh one.
                List<GodCommentBean> godCommentBean=response.body().getData();
                listener.loadSuccess(godCommentBean);
            }

            @Override
            public void onError(Response<CommonResponse<List<GodCommentBean>>> response) {
                super.onError(response);
                // The exception object itself is passed as the status argument.
                listener.loadStatus(response.getException());
            }
        });
    }
}
