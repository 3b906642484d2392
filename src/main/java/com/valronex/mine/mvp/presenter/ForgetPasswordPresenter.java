/*
 * Drives the forgotten-password flow through ForgetPasswordModel: looking up accounts by phone
 * number, requesting an SMS code, and submitting the phone number with that code. Results reach
 * the view through querySuccess, Success and Fail.
 */
package com.valronex.mine.mvp.presenter;

import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.mine.bean.FindNameAndPhoneBean;
import com.valronex.mine.mvp.contract.IForgetPasswordContract;
import com.valronex.mine.mvp.modle.ForgetPasswordModel;
import com.lzy.okgo.OkGo;

import java.util.List;

public class ForgetPasswordPresenter extends BaseMvpPresenter<IForgetPasswordContract.IForgetPasswordView> implements IForgetPasswordContract.IForgetPasswordPresenter {
    private ForgetPasswordModel model = new ForgetPasswordModel();

    @Override
    public void queryUser(String phoneNumber) {
        model.queryUser(phoneNumber, new IRequestListener<List<FindNameAndPhoneBean>>() {
            @Override
            public void loadSuccess(List<FindNameAndPhoneBean> beans) {
                // The queried phone number is passed back with the matches so the view knows which
                // lookup they answer.
                getView().querySuccess(phoneNumber, beans);
            }

            // A failed lookup is ignored, and the view gets no callback.
            @Override
            public void loadError() {
            }
        });
    }

    @Override
    public void sendSmsCode(String phone) {
        // Requests an SMS code with the fixed second argument 3; no listener is given, so the view
        // hears nothing of the outcome.
        model.sendSms(phone, 3);
    }

    @Override
    public void forgetPassWord(String phone, String smsCode) {
        model.forgetPassWord(phone, smsCode, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String string) {
                // The server's string result is forwarded unchanged.
                getView().Success(string);
            }

            @Override
            public void loadError() {
                getView().Fail();
            }
        });
    }

    @Override
    public void cancleRequest() {
        // Cancels OkGo requests tagged with Urls.FORGET_PASSWORD.
        OkGo.getInstance().cancelTag(Urls.FORGET_PASSWORD);
    }
}
