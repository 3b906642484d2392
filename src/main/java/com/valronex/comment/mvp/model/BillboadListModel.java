/*
 * Fetches a ranking list page by page, choosing the like ranking or the comment ranking endpoint
 * by type. It reports the page data together with the body's getUs list. The page counter persists
 * in the instance, so refresh and load-more must go through the same object, and errors roll it
 * back by one.
 */
package com.valronex.comment.mvp.model;

import com.valronex.comment.bean.GodCommentBean;
import com.valronex.comment.bean.LoveBean;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonException;
import com.valronex.common.http.callback.response.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

public class BillboadListModel {
    /**
     * 0 until the first call. A refresh resets it here, so the first request sends pageNum 1.
     */
    private int pageNumber;

    /**
     * 获取榜单列表
     *
     * @param flag     1:刷新 0:加载
     * @param type     1:点赞榜 其他:评论榜
     * @param callback
     */
    public void getFabulousList(int flag, int type, final IRequestListener<List<GodCommentBean>> callback) {
        if (flag == 1) {
            pageNumber = 0;
        }
        pageNumber++;
        // Only type 1 selects the like-ranking URL; every other value, including 0 or negatives,
        // selects the comment ranking.
        OkGo.<CommonResponse<LoveBean>>get(type == 1 ? Urls.GOD_GETFABULOUSLIST : Urls.GOD_GETEVALLIST)
                .params("pageSize", 20)
                .params("pageNum", pageNumber)
                .execute(new JsonCallback<CommonResponse<LoveBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<LoveBean>> response) {
                        LoveBean body = response.body().getData();
                        if (body != null) {
                            LoveBean.PageBean page = body.getPage();
                            List<GodCommentBean> us = body.getUs();
                            if (page != null) {
                                List<GodCommentBean> pageData = page.getData();
                                callback.loadSuccess(pageData, us);
                                return;
                            }
                        }
                        // A missing body or page becomes a generic CommonException, so onSuccess
                        // ends in either loadSuccess or loadStatus.
                        callback.loadStatus(new CommonException());
                    }

                    @Override
                    public void onError(Response<CommonResponse<LoveBean>> response) {
                        super.onError(response);
                        pageNumber--;
                        callback.loadStatus(response.getException());
                    }
                });
    }
}
