/*
 * Fetches the attention list one page of 20 at a time over an HTTP GET and hands the result to an
 * IRequestListener. The private page counter persists across calls, so refresh and load-more must
 * use the same instance. A failed request rolls the counter back, so the next load asks for the
 * same page again.
 */
package com.valronex.comment.mvp.model;

import com.valronex.comment.bean.AttentnionBean;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonException;
import com.valronex.common.http.callback.response.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

public class AttetnionModel {
    /**
     * Last page number requested. It is 0 before any call, so the first request sends pageNum 1.
     */
    private int pageNumber;

    /**
     * 获取关注列表
     *
     * @param flag     1:刷新 0：加载
     * @param callback
     */
    public void getAttetnionList(int flag, final IRequestListener<List<AttentnionBean.Page.PageData>> callback) {
        // A refresh (flag 1) resets the counter to 0 so the increment below yields page 1. Any
        // other flag continues from the previous page, e.g. 3 becomes 4.
        if (flag == 1) {
            pageNumber = 0;
        }
        pageNumber++;
        OkGo.<CommonResponse<AttentnionBean>>get(Urls.GET_ATTETNION_LIST)
                .params("pageSize", 20)
                .params("pageNum", pageNumber)
                .execute(new JsonCallback<CommonResponse<AttentnionBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<AttentnionBean>> response) {
                        AttentnionBean body = response.body().getData();
                        if (body != null) {
                            AttentnionBean.Page page = body.getPage();
                            AttentnionBean.Us us = body.getUs();
                            if (page != null) {
                                List<AttentnionBean.Page.PageData> pageData = page.getData();
                                callback.loadSuccess(pageData, us);
                                return;
                            }
                        }
                        // Reached when the data or its page is null, so the listener gets a
                        // generic CommonException instead of a list.
                        callback.loadStatus(new CommonException());
                    }

                    @Override
                    public void onError(Response<CommonResponse<AttentnionBean>> response) {
                        super.onError(response);
                        pageNumber--;
                        callback.loadStatus(response.getException());
                    }
                });
    }
}
