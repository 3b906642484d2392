/*
 * Contract for a phone flow: the view adds nothing to IStatusBaseView, and the presenter's two
 * calls both start from a phone number.
 */
package com.valronex.mine.mvp.contract;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IStatusBaseView;

public interface IBindingContract {
    interface IBindingView extends IStatusBaseView {

    }

    interface IBindingPresenter extends IBasePresenter<IBindingView> {
        void sendSmsCode(String phone);

        /**
         * Unlike sendSmsCode, this call takes the password and the code as well as the phone.
         */
        void binding(String phone, String password,String code);
    }


}
