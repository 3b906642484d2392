/*
 * Asks the server to send an SMS verification code to a phone number. It is the base of the
 * registration, password-recovery and phone-unbinding models. The result goes only to the debug
 * log, and callers get no callback.
 */
package com.valronex.mine.mvp.modle;

import android.util.Log;

import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class SmsModel {

    /**
     * phoneNumber and type are sent unchanged as query parameters. Callers cannot observe whether
     * sending worked.
     */
    public void sendSms(String phoneNumber, int type) {
        OkGo.<CommonResponse<String>>get(Urls.VERIFY_CODE)
            .params("mobile",phoneNumber)
            .params("type",type)
            .execute(new JsonCallback<CommonResponse<String>>() {
                @Override
                public void onSuccess(Response<CommonResponse<String>> response) {
                    Log.d("SmsModel", "onSuccess: "+response.body());
                }

                @Override
                public void onError(Response<CommonResponse<String>> response) {
                    super.onError(response);
                    Log.d("SmsModel", "onSuccess: "+response.body());
                }
            });

    }
}
