/*
 * Supports account setup. It fetches a server-generated random user name, then posts the chosen
 * name, avatar URL and an optional password for the current user. Once the update succeeds, the
 * same values are written to UserUtils, so locally stored profile data matches what was sent.
 */
package com.valronex.mine.mvp.modle;

import android.text.TextUtils;

import chat.valronex.base.mvp.model.UploadModel;

import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.DialogCallback;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public class SetPasswordModel extends UploadModel{

    /**
     * This call runs under a wait dialog. The generated name reaches the listener as data, with no
     * null check.
     */
    public void randomUserName(final IRequestListener<String> listener) {
        OkGo.<CommonResponse<String>>get(Urls.RANDOM_USER_NAME)
            .execute(new DialogCallback<CommonResponse<String>>("请稍候") {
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


    public void setPassword(String username, String url, String inputPassword, final IRequestListener<String> listener) {
        // The stored user id is parsed to a long here, so a missing or non-numeric id throws
        // before execute.
        PostRequest<CommonResponse<String>> request = OkGo.<CommonResponse<String>>post(Urls.UPDATE_USER)
            .params("id",Long.parseLong(UserUtils.getUserId()))
            .params("userName", username)
            .params("headerImgUrl", url);
        // An empty or null password leaves the field out, so name and avatar can be sent without a
        // password.
        if (!TextUtils.isEmpty(inputPassword)) {
            request.params("password", inputPassword);
        }
        request.execute(new JsonCallback<CommonResponse<String>>() {
            @Override
            public void onSuccess(Response<CommonResponse<String>> response) {
                // Local storage changes only after the server call succeeds. The password is
                // stored only under the same non-empty condition that put it in the request.
                UserUtils.setUserName(username);
                UserUtils.setUserHeadImage(url);
                if (!TextUtils.isEmpty(inputPassword)) {
                    UserUtils.setUserPwd(inputPassword);
                }
                // The listener runs after all local values are updated.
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
