/*
 * Deletes one material by id. It sends a JSON body to the delete endpoint, tagged with that URL,
 * and passes the server's data string or a failure to the listener.
 */
package com.valronex.mine.mvp.modle;

import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.JsonUtil;
import com.valronex.mine.bean.request.IdRequestBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public class ImageExamineModel {
    public void delMaterial(String id, final IRequestListener<String> listener) {
        PostRequest<CommonResponse<String>> commonResponsePostRequest = OkGo.<CommonResponse<String>>post(Urls.DEL_MATERIAL).tag(Urls.DEL_MATERIAL);
        commonResponsePostRequest
            .upJson(JsonUtil.toJson(new IdRequestBean(Long.parseLong(id))))
            .execute(new JsonCallback<CommonResponse<String>>() {
                @Override
                public void onSuccess(Response<CommonResponse<String>> response) {
                    // The data string is passed on without a null check.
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
