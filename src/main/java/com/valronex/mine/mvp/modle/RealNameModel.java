/*
 * Submits real-name verification: ID card number, real name, and URLs (not files) of the card's
 * front and back images. On success it marks the stored user as verified and passes the server's
 * message text to the listener.
 */
package com.valronex.mine.mvp.modle;

import chat.valronex.base.mvp.model.UploadModel;

import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public class RealNameModel extends UploadModel{

    public void addIdentityName(String identityCard, String realName, String identityCardPositiveUrl, String identityCardOppositeUrl, final IRequestListener<String> listener) {
        PostRequest<CommonResponse<String>> post = OkGo.<CommonResponse<String>>post(Urls.ADD_IDENTITY_NAME).tag(Urls.ADD_IDENTITY_NAME);
        // The user id goes as the stored string without parsing. So, unlike models that call
        // parseLong, this step cannot throw on a non-numeric id.
        post.params("id", UserUtils.getUserId())
            .params("identityCardNo",identityCard)
            .params("trueName",realName)
            .params("identityCardPositive",identityCardPositiveUrl)
            .params("identityCardOpposite",identityCardOppositeUrl);
        post.execute(new JsonCallback<CommonResponse<String>>() {
                @Override
                public void onSuccess(Response<CommonResponse<String>> response) {
                    // The local verified flag is set before the listener runs, and without
                    // checking the response data.
                    UserUtils.setUserRealName(true);
                    // The listener receives getMessage, not getData.
                    listener.loadSuccess(response.body().getMessage());
                }

                @Override
                public void onError(Response<CommonResponse<String>> response) {
                    super.onError(response);
                    listener.loadError();
                }
            });
    }
}
