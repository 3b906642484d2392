/*
 * Contract for account recovery. The presenter sends a code, looks up an account and submits
 * account plus phone. The view gets lookup results or a message on success, and Fail() has no
 * arguments.
 */
package com.valronex.mine.mvp.contract;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;
import com.valronex.mine.bean.FindNameAndPhoneBean;

import java.util.List;

public interface IForgetPasswordContract {
    interface IForgetPasswordView extends IBaseView {

        /**
         * The lookup hands back a code string together with a list of FindNameAndPhoneBean.
         */
        void querySuccess(String code, List<FindNameAndPhoneBean> result);

        void Success(String msg);

        void Fail();
    }

    interface IForgetPasswordPresenter extends IBasePresenter<IForgetPasswordView> {
        void sendSmsCode(String phone);

        void queryUser(String account);

        /**
         * Takes an account and a phone, but no code or password.
         */
        void forgetPassWord(String account, String phone);

        void cancleRequest();
    }

}
