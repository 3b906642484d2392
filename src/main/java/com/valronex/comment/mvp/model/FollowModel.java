/*
 * Loads two lists for the follow screens: a paged feed of god comments from followed accounts, and
 * a short list of followed accounts. The feed keeps its page counter in pageNumber on the
 * instance, so pages advance one at a time across successive getFollow calls on the same object.
 * Both methods answer through the given IRequestListener, and a cached response is sent down the
 * same success path as a network one. The account list asks OkGo to fall back to its cache when
 * the request fails.
 */
package com.valronex.comment.mvp.model;

import android.util.Log;

import com.valronex.comment.bean.AttentnionBean;
import com.valronex.comment.bean.AttentnionUserBean;
import com.valronex.comment.bean.FollowBean;
import com.valronex.comment.bean.GodCommentBean;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonException;
import com.valronex.common.http.callback.response.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import java.util.List;

/**
 * @description: 关注列表
 */
public class FollowModel {
    /**
     * The last page number getFollow asked for. It is reset when page 1 is requested, incremented
     * before each request, and stepped back when that request fails, so the next call retries the
     * same page.
     */
    public int pageNumber;


    public void getFollow(int pageIndex, final IRequestListener<List<GodCommentBean>> listener) {
        // pageIndex only matters when it equals 1; any other value simply asks for the page after
        // the last one. For example, calls with 1, 5, 5 request pages 1, 2, 3.
        if (pageIndex==1){
            pageNumber=0;
        }
        pageNumber=pageNumber+1;
        // Captured so the failure handler can tell whether a later call has already moved the
        // counter. If it has, the counter is left alone.
        final int requestedPage = pageNumber;
        OkGo.<CommonResponse<FollowBean>>get(Urls.GET_GOD_COMMENT_ATTENTION)
                .params("pageSize", 20)
                .params("pageNum", pageNumber)
                .execute(new JsonCallback<CommonResponse<FollowBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<FollowBean>> response) {
                        FollowBean followBean = response.body().getData();
                        // Missing data is reported as a status carrying a new CommonException, not
                        // as a success with null.
                        if (followBean != null) {
                            List<GodCommentBean> data = followBean.getData();
                            listener.loadSuccess(data);
                        } else {
                            listener.loadStatus(new CommonException());
                        }

                    }

                    // A cached response, when one is delivered, is handled exactly like a network
                    // one.
                    @Override
                    public void onCacheSuccess(Response<CommonResponse<FollowBean>> response) {
                        super.onCacheSuccess(response);
                        onSuccess(response);
                    }

                    @Override
                    public void onError(Response<CommonResponse<FollowBean>> response) {
                        super.onError(response);
                        // For example, if this request was page 3 and the counter still reads 3,
                        // it drops to 2, so the next call that is not a first-page call asks for
                        // page 3 again.
                        if (pageNumber == requestedPage) {
                            pageNumber = requestedPage - 1;
                        }
                        listener.loadStatus(response.getException());
                    }

                });
    }


    //获取关注列表
    public void selectGodAttentionByUserId(final IRequestListener<List<AttentnionBean.Page.PageData>> listener) {
        // REQUEST_FAILED_READ_CACHE makes OkGo read the stored copy when the network request
        // fails, and that copy arrives through onCacheSuccess. The request always asks for the
        // first page of 8 entries, with mustSize sent alongside as 8.
        OkGo.<CommonResponse<AttentnionUserBean>>get(Urls.SELECT_GOD_ATTENTION_BY_USERID)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .params("pageSize", 8)
                .params("pageNum", 1)
                .params("mustSize", 8)
                .execute(new JsonCallback<CommonResponse<AttentnionUserBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<AttentnionUserBean>> response) {
                        AttentnionUserBean beanResponse = response.body().getData();
                        // Null data becomes loadError rather than a null list.
                        if (beanResponse != null) {
                            List<AttentnionBean.Page.PageData> data = beanResponse.getData();
                            listener.loadSuccess(data);
                        } else {
                            listener.loadError();
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<CommonResponse<AttentnionUserBean>> response) {
                        super.onCacheSuccess(response);
                        Log.d("tag123456", "onCacheSuccess: ");
                        onSuccess(response);
                    }

                    @Override
                    public void onError(Response<CommonResponse<AttentnionUserBean>> response) {
                        super.onError(response);
                        Log.d("tag123456", "onError: ");
                        listener.loadError();
                    }
                });
    }
}
