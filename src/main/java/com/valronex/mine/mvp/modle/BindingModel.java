/*
 * Binds a phone number to a user account by sending the user id, phone and verification code,
 * showing a progress dialog while the request runs. Success passes the server data to the
 * listener; a failed or cancelled request both end in loadError.
 */
package com.valronex.mine.mvp.modle;

import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.DialogCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class BindingModel extends SmsModel {

    /**
     * 快讯绑定手机号
     * @param id
     * @param phone
     * @param verifyCode
     * @param listener
     */
    public void binding(String id, String phone, String verifyCode, final IRequestListener<String> listener){
        OkGo.<CommonResponse<String>>get(Urls.ADD_PHONE)
                .tag(Urls.ADD_PHONE)
                .params("userId", Long.parseLong(id))
                .params("phone",phone)
                .params("verifyCode",verifyCode)
                .execute(new DialogCallback<CommonResponse<String>>("绑定中", Urls.ADD_PHONE) {
                    @Override
                    public void onSuccess(Response<CommonResponse<String>> response) {
                        listener.loadSuccess(response.body().getData());
                    }

                    @Override
                    public void onError(Response<CommonResponse<String>> response) {
                        super.onError(response);
                        listener.loadError();
                    }

                    @Override
                    public void cancleRequst() {
                        super.cancleRequst();
                        listener.loadError();
                    }
                });
    }

}
