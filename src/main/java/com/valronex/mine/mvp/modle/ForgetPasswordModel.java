/*
 * Backs password recovery. It looks up accounts by a phone number or name, then submits a phone
 * plus verification code to the recovery endpoint. Because it extends SmsModel, the same object
 * can send the SMS code that forgetPassWord later submits. Both requests report through an
 * IRequestListener. The recovery call runs under a DialogCallback keyed by the same URL it is
 * tagged with.
 */
package com.valronex.mine.mvp.modle;

import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.DialogCallback;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UserUtils;
import com.valronex.mine.bean.FindNameAndPhoneBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

public class ForgetPasswordModel extends SmsModel {

    /**
     * The single "param" field carries whichever of phone or name the caller passes. The returned
     * list goes to the listener unchecked, so it may be null.
     */
    public void queryUser(String phoneOrName, final IRequestListener<List<FindNameAndPhoneBean>> listener) {
        OkGo.<CommonResponse<List<FindNameAndPhoneBean>>>post(Urls.FIND_PHONE_OR_NAME)
            .params("param",phoneOrName)
            .execute(new JsonCallback<CommonResponse<List<FindNameAndPhoneBean>>>() {
                     @Override
                     public void onSuccess(Response<CommonResponse<List<FindNameAndPhoneBean>>> response) {
                         List<FindNameAndPhoneBean> data = response.body().getData();
                         listener.loadSuccess(data);
                     }

                     @Override
                     public void onError(Response<CommonResponse<List<FindNameAndPhoneBean>>> response) {
                         super.onError(response);
                         listener.loadError();
                     }
                 });

    }
    public void forgetPassWord(String phone, final String code, final IRequestListener<String> listener) {
        // The request tag and the dialog key are the same endpoint constant, which pairs the wait
        // dialog with this request.
        OkGo.<CommonResponse<String>>post(Urls.FORGET_PASSWORD).tag(Urls.FORGET_PASSWORD)
            .params("phone",phone)
            .params("verifyCode",code)
            .execute(new DialogCallback<CommonResponse<String>>("正在加载请稍候",Urls.FORGET_PASSWORD) {
                     @Override
                     public void onSuccess(Response<CommonResponse<String>> response) {
                         String data = response.body().getData();
                         // Success needs a non-null data payload, not just a successful HTTP call;
                         // null data goes to loadError. When data is present, code is stored
                         // through UserUtils.setUserPwd before the listener runs, so listener code
                         // already sees the stored value.
                         if(data != null){
                             UserUtils.setUserPwd(code);
                             listener.loadSuccess(response.body().getData());
                         }else {
                             listener.loadError();
                         }
                     }

                     @Override
                     public void onError(Response<CommonResponse<String>> response) {
                         super.onError(response);
                         listener.loadError();
                     }

                     @Override
                     public void onCacheSuccess(Response<CommonResponse<String>> response) {
                         super.onCacheSuccess(response);
                         ToastUtils.showShort("取消请求");
                         listener.loadError();
                     }
                 });
    }
}
