/*
 * Submits a user feedback form as a form-encoded POST and passes the server's data string to the
 * caller's listener. The optional images value is added first. User id and text follow, and the
 * JsonCallback maps success and error onto loadSuccess and loadError.
 */
package com.valronex.mine.mvp.modle;

import android.text.TextUtils;

import chat.valronex.base.mvp.model.UploadModel;

import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.mine.bean.request.FeedbackRequest;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public class FeedbackModel extends UploadModel{

    /**
     * Both callbacks call listener, so it must be non-null. Each request ends in exactly one of
     * loadSuccess or loadError.
     */
    public void feekback(FeedbackRequest feedbackRequest,final IRequestListener<String> listener) {
        String images = feedbackRequest.getImages();
        PostRequest<CommonResponse<String>> post = OkGo.post(Urls.FEEBACK);
        // The imgs key is left out for null or "", so a text-only feedback carries no image field.
        if(!TextUtils.isEmpty(images)){
            post.params("imgs",images);
        }
        post.params("userId", feedbackRequest.getUserId())
            .params("context", feedbackRequest.getContext()).execute(new JsonCallback<CommonResponse<String>>() {
            @Override
            public void onSuccess(Response<CommonResponse<String>> response) {
                listener.loadSuccess(response.body().getData());
            }

            @Override
            public void onError(Response<CommonResponse<String>> response) {
                // The base JsonCallback error handling runs before the listener is told of the
                // failure.
                super.onError(response);
                listener.loadError();
            }
        });
    }
}
