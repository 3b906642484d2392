/*
 * Sends the user's edited profile fields in one form POST to the user-update endpoint. id, avatar
 * URL and area name are always included. userTag, sex and userName are added only when non-empty,
 * so blank entries are left out of the request. The response data or a failure goes to the
 * listener.
 */
package com.valronex.mine.mvp.modle;

import chat.valronex.base.mvp.model.UploadModel;

import com.alibaba.android.arouter.utils.TextUtils;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.mine.bean.request.InformationRequest;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public class InformationModel extends UploadModel {

    /**
     * Builds the request from informationRequest. No password field is set on this path.
     */
    public void changePassword(InformationRequest informationRequest, final IRequestListener<String> listener) {
        PostRequest<CommonResponse<String>> post = OkGo.post(Urls.UP_DATE_USER);
            post
            .params("id", informationRequest.getId())
            .params("headerImgUrl", informationRequest.getHeaderImgUrl());
            // These empty checks use the ARouter TextUtils imported above, not
            // android.text.TextUtils.
            if(!TextUtils.isEmpty(informationRequest.getUserTag())){
                post.params("userTag",informationRequest.getUserTag());
            }

            if(!TextUtils.isEmpty(informationRequest.getSex())){
                post.params("sex",informationRequest.getSex());
            }
        if(!TextUtils.isEmpty(informationRequest.getUserName())){
            post.params("userName",informationRequest.getUserName());
        }
            // areaName is added with no empty check, unlike the three optional fields above.
            post.params("areaName",informationRequest.getAreaName());

        post.execute(new JsonCallback<CommonResponse<String>>() {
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
