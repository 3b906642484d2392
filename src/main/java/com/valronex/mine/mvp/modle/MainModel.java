/*
 * Reports a chat page type to the server with a fire-and-forget GET. The parsed response is
 * ignored and no listener is notified.
 */
package com.valronex.mine.mvp.modle;

import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class MainModel {
    /**
     * i is sent unchanged as the "type" query parameter. onError is not overridden, so failures
     * get only JsonCallback's default handling.
     */
    public void updChatPage(int i) {
        OkGo.<CommonResponse<CommonResponse<String>>>get(Urls.UPD_CHAT_PAGE)
        .params("type",i)
            .execute(new JsonCallback<CommonResponse<CommonResponse<String>>>() {
                @Override
                public void onSuccess(Response<CommonResponse<CommonResponse<String>>> response) {

                }
            });
    }
}
