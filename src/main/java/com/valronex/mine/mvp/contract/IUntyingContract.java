/*
 * Contract where the view adds nothing to IStatusBaseView, and the presenter sends a code to a
 * phone, then makes its call with that code alone.
 */
package com.valronex.mine.mvp.contract;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IStatusBaseView;

public interface IUntyingContract {
    interface IUntyingView extends IStatusBaseView {

    }

    interface IUntyingPresenter extends IBasePresenter<IUntyingView> {
        void sendSmsCode(String phone);

        void untying(String code);
    }


}
