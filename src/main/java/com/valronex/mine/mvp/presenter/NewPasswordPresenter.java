/*
 * Submits an SMS code and a new password through NewPasswordModel and reports the server's string
 * result, or a failure, to the view.
 */
package com.valronex.mine.mvp.presenter;

import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.mine.mvp.contract.INewPasswordContract;
import com.valronex.mine.mvp.modle.NewPasswordModel;

public class NewPasswordPresenter extends BaseMvpPresenter<INewPasswordContract.INewPasswordView> implements INewPasswordContract.INewPasswordPresenter {

    private NewPasswordModel model = new NewPasswordModel();

    @Override
    public void newPassword(String smsCode, String password) {
        model.newPassword(smsCode, password, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String s) {
                // The server string is passed on unchanged; no loading state is shown or dismissed
                // here.
                getView().success(s);
            }

            @Override
            public void loadError() {
                getView().fail();
            }
        });
    }


}
