/*
 * Contract for a sign-in by account and password. Its view mirrors the code-login view: loading, a
 * UserVOBean on success, failure and cancellation.
 */
package com.valronex.mine.mvp.contract;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;
import com.valronex.common.bean.LoginBean;

public interface ILoginPasswordContract {
    interface ILoginPasswordView extends IBaseView {
        void showLoading();

        void dissLoading();

        void loginSuccess(LoginBean.DataBean.UserVOBean user);

        void loginFail();
        void cancellation();
    }

    interface ILoginPasswordPresenter extends IBasePresenter<ILoginPasswordView> {
        void login(String account, String password);
        /**
         * Takes no arguments, and no view callback in this contract has a matching name.
         */
        void getUserSetting();
        /**
         * Returns a String directly to the caller.
         */
        String getHistoryUser();
    }


}
