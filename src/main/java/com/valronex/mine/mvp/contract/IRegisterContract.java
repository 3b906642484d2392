/*
 * Contract for registration by phone code. The view gets loading callbacks, a UserVOBean on
 * success or registerError().
 */
package com.valronex.mine.mvp.contract;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;
import com.valronex.common.bean.LoginBean;

public interface IRegisterContract {
    interface IRegisterView extends IBaseView {
        void showLoading();

        void dissLoading();

        void registerSuccess(LoginBean.DataBean.UserVOBean user);

        void registerError();
    }

    interface IRegisterPresenter extends IBasePresenter<IRegisterView> {
        void sendSmsCode(String phone);
        void getUserSetting();

        /**
         * Takes the phone and the new code. Unlike the login contracts, failure arrives through
         * registerError().
         */
        void register(String phone, String newSmsCode);

    }

}
