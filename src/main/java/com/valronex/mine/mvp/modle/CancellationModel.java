/*
 * Sends a user id and verification code to the DEL_USER endpoint in one GET request.
 */
package com.valronex.mine.mvp.modle;

import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class CancellationModel extends SmsModel {

    /**
     * The listener is raw-typed and may be null; it is notified only from onSuccess, so a failed
     * request calls nothing on it.
     */
    public void cancellation(long userId, String code, IRequestListener listener){
        OkGo.<CommonResponse<String>>get(Urls.DEL_USER)
                .params("userId", userId)
                .params("verifyCode", code)
                .execute(new JsonCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<String>> response) {
                        if(listener!=null){
                            listener.loadSuccess(response.body().getData());
                        }
                    }
                });
    }
}
