/*
 * Drives account cancellation: an SMS code is requested for the phone, then the account id and
 * entered code are submitted, and only a success reaches the view.
 */
package com.valronex.mine.mvp.presenter;

import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.mine.mvp.contract.ICancellationContract;
import com.valronex.mine.mvp.modle.CancellationModel;

public class CancellationPresenter extends BaseMvpPresenter<ICancellationContract.ICancellationView> implements ICancellationContract.ICancellationPresenter {
    private CancellationModel model = new CancellationModel();

    @Override
    public void sendSmsCode(String phone) {
        model.sendSms(phone, 4);
    }

    @Override
    public void cancellation(long id, String code) {
        // loadError is empty, so a rejected code or a network failure leaves the view without any
        // callback.
        model.cancellation(id, code, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String res) {
                getView().cancellationSuccess();
            }

            @Override
            public void loadError() {
            }
        });
    }
}
