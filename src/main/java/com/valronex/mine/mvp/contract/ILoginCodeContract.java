/*
 * Contract for a sign-in by phone code. The view handles loading, a UserVOBean on success, failure
 * and cancellation, and the presenter can also return a stored history user as a String.
 */
package com.valronex.mine.mvp.contract;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;
import com.valronex.common.bean.LoginBean;

public interface ILoginCodeContract {
    interface ILoginCodeView extends IBaseView {
        void showLoading();

        void dissLoading();

        void loginSuccess(LoginBean.DataBean.UserVOBean user);

        void loginFail();
        void cancellation();
    }

    interface ILoginCodePresenter extends IBasePresenter<ILoginCodeView> {
        void sendSmsCode(String phone);
        void getUserSetting();

        /**
         * Takes the phone and the new code, and the result reaches loginSuccess or loginFail.
         */
        void loginCode(String phone, String newSmsCode);

        /**
         * Returns a String directly instead of going through a view callback.
         */
        String getHistoryUser();

    }

}
