/*
 * Binds a phone number to the account: it requests an SMS code, then submits phone, code and
 * password and maps the model's outcome to the view's success or fail.
 */
package com.valronex.mine.mvp.presenter;

import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.mine.mvp.contract.IBindingContract;
import com.valronex.mine.mvp.modle.BindingModel;

public class BindingPresenter extends BaseMvpPresenter<IBindingContract.IBindingView> implements IBindingContract.IBindingPresenter {
    private BindingModel model = new BindingModel();

    @Override
    public void sendSmsCode(String phone) {
        // The SMS request takes no listener, so the view learns nothing about whether the code was
        // sent.
        model.sendSms(phone, 6);
    }

    @Override
    public void binding(String phone,String code, String password) {
        model.binding(phone, code, password,new IRequestListener<String>() {
            @Override
            public void loadSuccess(String res) {
                getView().success();
            }

            @Override
            public void loadError() {
                getView().fail();
            }
        });
    }
}
