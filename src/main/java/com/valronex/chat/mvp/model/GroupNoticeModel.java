/*
 * Loads a group's notices page by page and deletes single notices over HTTP. getNotice keeps the
 * page counter in the pageNumber field across calls. So one instance should serve one notice list,
 * and calls should come in order: page 1 to start, then any value to fetch the next page. Failed
 * loads roll the counter back so the same page can be asked for again.
 */
package com.valronex.chat.mvp.model;

import com.valronex.chat.bean.GroupNoticeBean;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.List;

public class GroupNoticeModel {

    /**
     * 页码
     */
    private int pageNumber;

    /**
     * 获取群公告
     */
    public void getNotice(int page, String groupId, final IRequestListener<List<GroupNoticeBean.GroupNoticeDataBean>> listener) {
        // Only page == 1 matters here, because it resets the counter so the request asks for page
        // 1. Any other value just takes the next page: after pages 1 and 2, a call with page 5
        // still requests page 3.
        if (page == 1) {
            pageNumber = 0;
        }
        // The counter advances before the request and steps back if the request fails, so the next
        // call asks for the same page again.
        pageNumber++;
        // This captured value lets the error handler tell whether a later call has moved the
        // counter since this request.
        final int requestedPage = pageNumber;
        GetRequest<CommonResponse<GroupNoticeBean>> request = OkGo.<CommonResponse<GroupNoticeBean>>get(Urls.GET_NOTICE)
                .params("groupId", groupId)
                .params("pageSize", 20)
                .params("pageNumber", pageNumber);
        request.execute(new JsonCallback<CommonResponse<GroupNoticeBean>>() {
            @Override
            public void onSuccess(Response<CommonResponse<GroupNoticeBean>> response) {
                GroupNoticeBean groupNoticeMessage = response.body().getData();
                // A response with no data object is reported as an error, not as an empty page.
                if (null != groupNoticeMessage) {
                    List<GroupNoticeBean.GroupNoticeDataBean> list = groupNoticeMessage.getData();
                    listener.loadSuccess(list);
                } else {
                    if (listener != null) {
                        listener.loadError();
                    }
                }
            }

            @Override
            public void onError(Response<CommonResponse<GroupNoticeBean>> response) {
                super.onError(response);
                // The rollback runs only if no newer request has advanced the counter. For
                // example, if page 2 fails after page 3 was already sent, the counter stays at 3.
                if (pageNumber == requestedPage) {
                    pageNumber--;
                }
                if (listener != null) {
                    // Errors go to loadStatus with the exception rather than to loadError, so the
                    // caller receives the cause.
                    listener.loadStatus(response.getException());
                }
            }
        });
    }

    /**
     * 删除群公告
     */
    public void delNotice(String id, final IRequestListener<String> listener) {
        GetRequest<CommonResponse<String>> request = OkGo.<CommonResponse<String>>get(Urls.DEL_NOTICE).params("id", id);
        request.execute(new JsonCallback<CommonResponse<String>>() {
            @Override
            public void onSuccess(Response<CommonResponse<String>> response) {
                listener.loadSuccess(response.body().getData());
            }

            @Override
            public void onError(Response<CommonResponse<String>> response) {
                super.onError(response);
                listener.loadError();
            }
        });
    }
}
