/*
 * Fetches the member cards of a group in pages of 20. The page counter lives in the instance, so
 * successive calls step forward through the pages. Each page's list is unwrapped from
 * GroupUserCardBean and passed to the listener, and server code 4204 counts as an empty success.
 */
package com.valronex.chat.mvp.model;

import com.valronex.chat.bean.GetGroupBusinessBean;
import com.valronex.chat.bean.GroupUserCardBean;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonException;
import com.valronex.common.http.callback.response.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

public class GroupBusinessModel {

    /**
     * 1-based number of the page last requested. It is shared across calls on this instance and is
     * reset only when isLoadMore is 1.
     */
    private int pageNumber;

    public void getGroupUserCard(int isLoadMore, String groupId, IRequestListener<List<GetGroupBusinessBean>> listener) {
        // An isLoadMore of 1 starts over: the counter drops to 0 and the increment below makes it
        // 1. Any other value asks for the next page; for example, after pages 1 and 2, a call with
        // 0 requests page 3.
        if (isLoadMore == 1) {
            pageNumber = 0;
        }
        // The counter advances before the request is sent and is not rolled back on error, so the
        // next load-more call asks for the following page.
        pageNumber++;

        OkGo.<CommonResponse<GroupUserCardBean>>get(Urls.GET_GROUP_USER_CARD)
                .params("groupId", groupId)
                .params("pageSize", 20)
                .params("pageNumber", pageNumber)
                .execute(new JsonCallback<CommonResponse<GroupUserCardBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<GroupUserCardBean>> response) {
                        GroupUserCardBean userCardBean = response.body().getData();
                        if (userCardBean != null) {
                            List<GetGroupBusinessBean> data = userCardBean.getData();
                            listener.loadSuccess(data);
                        } else {
                            // A response without the GroupUserCardBean wrapper is reported as an
                            // error.
                            listener.loadError();
                        }
                    }

                    @Override
                    public void onError(Response<CommonResponse<GroupUserCardBean>> response) {
                        // 错误码 4204 按成功处理，返回空数据
                        Throwable exception = response.getException();
                        if (exception instanceof CommonException) {
                            String code = ((CommonException) exception).getCode();
                            // The listener must accept a null list here, meaning no cards for this
                            // request.
                            if (code != null && code.equals("4204")) {
                                if (listener != null) {
                                    listener.loadSuccess(null);
                                }
                                return;
                            }
                        }
                        super.onError(response);
                        if (listener != null) {
                            listener.loadError();
                        }
                    }
                });
    }
}
