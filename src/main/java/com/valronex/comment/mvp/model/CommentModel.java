/*
 * Extends the like model with loading the main comment feed, paging the user list by type,
 * forwarding a comment and deleting one. The feed and the first page of users use OkGo caching in
 * REQUEST_FAILED_READ_CACHE mode, keyed by URL (plus type for users). So when the network request
 * fails, the listener may be called from onCacheSuccess with stored data. Later user pages skip
 * the cache. Only deletion uses the inherited profile check.
 */
package com.valronex.comment.mvp.model;

import android.util.Log;

import com.valronex.comment.bean.ForwardBean;
import com.valronex.comment.bean.GodCommentBean;
import com.valronex.comment.bean.GodUserBean;
import com.valronex.comment.bean.request.UpdateGodCommentBean;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.JsonUtil;
import com.valronex.common.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import java.util.List;

public class CommentModel extends BaseFabulousModel {
    /**
     * Page counter for findGodUser. A refresh resets it to 0 and each call increments it before
     * sending, so the first page is 1.
     */
    public int pageNumberGodUser = 0;

    /**
     * 获取大神留言列表
     *
     * @param callback
     */
    public void getGodComment(final IRequestListener<List<GodCommentBean>> callback) {
        OkGo.<CommonResponse<List<GodCommentBean>>>get(Urls.GET_GOD_COMMENT)
                .cacheKey(Urls.GET_GOD_COMMENT)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .params("userId", UserUtils.getUserId())
                .execute(new JsonCallback<CommonResponse<List<GodCommentBean>>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<List<GodCommentBean>>> response) {
                        List<GodCommentBean> mData = response.body().getData();
                        callback.loadSuccess(mData);
                    }

                    @Override
                    public void onCacheSuccess(Response<CommonResponse<List<GodCommentBean>>> response) {
                        // Cached data goes through the same loadSuccess call, so the listener
                        // cannot tell it apart from fresh data.
                        super.onCacheSuccess(response);
                        List<GodCommentBean> mData = response.body().getData();
                        callback.loadSuccess(mData);
                    }

                    @Override
                    public void onError(Response<CommonResponse<List<GodCommentBean>>> response) {
                        super.onError(response);
                        callback.loadStatus(response.getException());
                    }
                });
    }

    /**
     * 拉去加载大神们数据
     *
     * @param flag     1:刷新 0:加载
     * @param type     类型
     * @param callback
     */
    public void findGodUser(int flag, int type, final IRequestListener<GodUserBean> callback) {
        if (flag == 1) {
            pageNumberGodUser = 0;
        }
        pageNumberGodUser++;
        OkGo.<CommonResponse<GodUserBean>>post(Urls.FIND_GOD_USER)
                .cacheKey(Urls.FIND_GOD_USER + type)
                .cacheMode(pageNumberGodUser == 1 ? CacheMode.REQUEST_FAILED_READ_CACHE : CacheMode.NO_CACHE)
                .params("userId", UserUtils.getUserId())
                .params("type", type)
                .params("pageSize", 20)
                .params("pageNumber", pageNumberGodUser)
                .execute(new JsonCallback<CommonResponse<GodUserBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<GodUserBean>> response) {
                        callback.loadSuccess(response.body().getData());
                    }

                    @Override
                    public void onCacheSuccess(Response<CommonResponse<GodUserBean>> response) {
                        super.onCacheSuccess(response);
                        Log.d("tag123", "onCacheSuccess: ");
                        callback.loadSuccess(response.body().getData());
                    }

                    @Override
                    public void onError(Response<CommonResponse<GodUserBean>> response) {
                        super.onError(response);
                        // Roll back so a retry requests the same page; e.g. a failed page 2 leaves
                        // the counter at 1.
                        pageNumberGodUser--;
                        callback.loadStatus(response.getException());
                    }
                });
    }


    /**
     * 点转发
     *
     * @param data
     */
    public void forward(String data, final IRequestListener<ForwardBean> callback) {
        OkGo.<CommonResponse<ForwardBean>>post(Urls.INSERT_FORWARD)
                .params("forwardId", data)
                .params("userId", UserUtils.getUserId())
                .execute(new JsonCallback<CommonResponse<ForwardBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<ForwardBean>> response) {
                        callback.loadSuccess(response.body().getData());
                    }

                    // This override does not call super, so the base JsonCallback error handling
                    // does not run for forwards.
                    @Override
                    public void onError(Response<CommonResponse<ForwardBean>> response) {
                        callback.loadError();
                    }
                });
    }

    /**
     * 删除大神留言
     *
     * @param godCommentId 大神留言ID
     * @param callback
     */
    public void delete(String godCommentId, final IRequestListener<GodCommentBean> callback) {
        // When the profile check fails, return with no callback.
        if (!isRegister()) {
            return;
        }
        // The bean carries the comment id, the current user id and the string "1", and is sent as
        // a JSON body.
        UpdateGodCommentBean bean = new UpdateGodCommentBean(godCommentId, UserUtils.getUserId(), "1");
        OkGo.<CommonResponse<GodCommentBean>>post(Urls.UPDATE_GOD_COMMENT)
                .upJson(JsonUtil.toJson(bean))
                .execute(new JsonCallback<CommonResponse<GodCommentBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<GodCommentBean>> response) {
                        callback.loadSuccess(response.body().getData());
                    }

                    @Override
                    public void onError(Response<CommonResponse<GodCommentBean>> response) {
                        super.onError(response);
                        callback.loadError();
                    }
                });
    }

}
