/*
 * Publishes a new group notice with an optional attachment URL and optional text. The request
 * always carries the group id. The listener, which may be null, gets the server message on success
 * or a bare error call on failure.
 */
package com.valronex.chat.mvp.model;

import android.text.TextUtils;

import chat.valronex.base.bean.IdBean;
import chat.valronex.base.mvp.model.UploadModel;

import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

/**
 * 描    述：群公告发布页面
 */
public class GroupNoticePushModel extends UploadModel {

    /**
     * 创建群公告
     */
    public void createNotice(String groupId, String fileUrl,
                             String content, final IRequestListener<String> listener) {

        PostRequest<CommonResponse<IdBean>> postRequest = OkGo.<CommonResponse<IdBean>>post(Urls.ADD_NOTICE).params("groupId", groupId);
        // Empty or null fields are left out of the request entirely rather than sent blank.
        if (!TextUtils.isEmpty(fileUrl)) {
            postRequest.params("fileUrl", fileUrl);
        }
        if (!TextUtils.isEmpty(content)) {
            // The text is sent under the parameter name context.
            postRequest.params("context", content);
        }
        postRequest.execute(new JsonCallback<CommonResponse<IdBean>>() {
            @Override
            public void onSuccess(Response<CommonResponse<IdBean>> response) {
                if (listener != null) {
                    // The returned IdBean is not passed on; only the body message reaches the
                    // listener.
                    listener.loadSuccess(response.body().getMessage());
                }
            }

            @Override
            public void onError(Response<CommonResponse<IdBean>> response) {
                super.onError(response);
                if (listener != null) {
                    listener.loadError();
                }
            }
        });
    }
}
