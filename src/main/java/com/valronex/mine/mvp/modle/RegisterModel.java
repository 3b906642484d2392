/*
 * Registers with a phone number and SMS verification code, and hands the new user's data to the
 * listener. It inherits sendSms from SmsModel so the code can be requested on the same object
 * first. Loading user settings is delegated to a fresh BaseLoginModel.
 */
package com.valronex.mine.mvp.modle;

import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.bean.LoginBean;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class RegisterModel extends SmsModel  {

    /**
     * A successful response with a null user object is reported as loadError, so loadSuccess only
     * ever gets non-null data.
     */
    public void register(String phone,  String code, final IRequestListener<LoginBean.DataBean.UserVOBean> listener) {
        OkGo.<CommonResponse<LoginBean.DataBean.UserVOBean>>post(Urls.REGISTER).tag(Urls.REGISTER)
            .params("phone",phone)
            .params("verifyCode",code)
            .execute(new JsonCallback<CommonResponse<LoginBean.DataBean.UserVOBean>>() {
                     @Override
                     public void onSuccess(Response<CommonResponse<LoginBean.DataBean.UserVOBean>> response) {
                         LoginBean.DataBean.UserVOBean data = response.body().getData();
                         if(data!=null){
                             listener.loadSuccess(data);
                         }else {
                             listener.loadError();
                         }
                     }

                     @Override
                     public void onError(Response<CommonResponse<LoginBean.DataBean.UserVOBean>> response) {
                         super.onError(response);
                         listener.loadError();
                     }
                 });
    }

    public void getUserSetting() {
        // A new BaseLoginModel is created on each call, and this model keeps no state of its own.
        new BaseLoginModel().getUserSetting();
    }
}
