/*
 * Contract whose view has one success callback and whose presenter first sends a code to a phone,
 * then cancels by numeric id plus phone.
 */
package com.valronex.mine.mvp.contract;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

public interface ICancellationContract {

    interface ICancellationView extends IBaseView {
        void cancellationSuccess();

    }

    interface ICancellationPresenter extends IBasePresenter<ICancellationView> {
        void sendSmsCode(String phone);

        /**
         * Takes a long id alongside the phone number.
         */
        void cancellation(long id, String phone);
    }

}
