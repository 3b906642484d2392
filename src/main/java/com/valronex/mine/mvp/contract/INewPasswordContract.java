/*
 * Contract where the presenter sends a password with a phone, and the view gets a message string
 * on success or fail() without one.
 */
package com.valronex.mine.mvp.contract;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

public interface INewPasswordContract {
    interface INewPasswordView extends IBaseView {
        void success(String msg);

        void fail();
    }

    interface INewPasswordPresenter extends IBasePresenter<INewPasswordView> {

        void newPassword(String password, String phone);
    }

}
