/*
 * Unbinds the phone number from the current user. It sends the user id and an SMS verification
 * code as a GET under a wait dialog. Because it extends SmsModel, the code can be requested with
 * sendSms on the same object before untying is called.
 */
package com.valronex.mine.mvp.modle;

import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.DialogCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class UntyingModel extends SmsModel {
    public void untying(String verityCode, final IRequestListener<String> listener) {
        // The request tag and the dialog key are both the endpoint URL, which pairs the dialog
        // with this request.
        OkGo.<CommonResponse<String>>get(Urls.DEL_PHONE).tag(Urls.DEL_PHONE)
            .params("userId",Long.parseLong(UserUtils.getUserId()))
            .params("verifyCode",verityCode)
            .execute(new DialogCallback<CommonResponse<String>>("解绑中请稍候",Urls.DEL_PHONE) {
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
