/*
 * Saves the user's comment display name and avatar URL with a POST tagged by the endpoint URL. On
 * success it shows a toast and mirrors both values into UserUtils. Those stored values are what
 * BaseInterceptMode.isRegister checks, so a successful call here lets the other models' gated
 * actions proceed.
 */
package com.valronex.comment.mvp.model;

import chat.valronex.base.mvp.model.UploadModel;

import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class BaseInformModel extends UploadModel {
    public void setGodInform(final String godCommentName, final String godCommentImgUrl, final IRequestListener<String> callback) {
        OkGo.<CommonResponse<String>>post(Urls.UPDATE_USER)
                .tag(Urls.UPDATE_USER)
                .params("id", Long.parseLong(UserUtils.getUserId()))
                .params("godCommentName", godCommentName)
                .params("godCommentImgUrl", godCommentImgUrl)
                .execute(new JsonCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<String>> response) {
                        ToastUtils.showShort("设置成功");
                        // The local copies change only after the server accepts the update, so a
                        // failure leaves the old profile in place.
                        UserUtils.setGodCommentName(godCommentName);
                        UserUtils.setGodCommentImgurl(godCommentImgUrl);
                        callback.loadSuccess(response.body().getData());
                    }

                    @Override
                    public void onError(Response<CommonResponse<String>> response) {
                        super.onError(response);
                        callback.loadError();
                    }
                });
    }
}
