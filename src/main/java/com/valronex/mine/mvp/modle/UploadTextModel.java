/*
 * Sends a text-only material entry to the server as one JSON POST and reports the returned data
 * string, or a bare error, to the caller's listener.
 */
package com.valronex.mine.mvp.modle;

import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.JsonUtil;
import com.valronex.common.utils.UserUtils;
import com.valronex.mine.bean.request.AddMaterialTextRequest;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class UploadTextModel {
    public void uploadText(String description, IRequestListener<String> listener) {
        // The body carries the description and the user id parsed as a long, so a non-numeric id
        // throws NumberFormatException before any request is sent; the tag equals the URL so
        // pending calls can be cancelled by it.
        OkGo.<CommonResponse<String>>post(Urls.ADD_MATERIAL)
                .tag(Urls.ADD_MATERIAL)
                .upJson(JsonUtil.toJson(new AddMaterialTextRequest(2, 1, description, Long.parseLong(UserUtils.getUserId()))))
                .execute(new JsonCallback<CommonResponse<String>>() {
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
