/*
 * Registers a new account by phone and SMS code through RegisterModel. sendSmsCode requests a
 * code, and register shows loading and reports registerSuccess with the returned user, or
 * registerError. getUserSetting calls the model's getUserSetting.
 */
package com.valronex.mine.mvp.presenter;

import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.bean.LoginBean;
import com.valronex.mine.mvp.contract.IRegisterContract;
import com.valronex.mine.mvp.modle.RegisterModel;

public class RegisterPresenter extends BaseMvpPresenter<IRegisterContract.IRegisterView> implements IRegisterContract.IRegisterPresenter {
    private RegisterModel model = new RegisterModel();

    @Override
    public void sendSmsCode(String mobileCode) {
        // Passes the fixed second argument 1 as is, with no callback to the view.
        model.sendSms(mobileCode, 1);
    }

    @Override
    public void register(String mobileCode, String smsCode) {
        getView().showLoading();
        model.register(mobileCode, smsCode, new IRequestListener<LoginBean.DataBean.UserVOBean>() {
            @Override
            public void loadSuccess(LoginBean.DataBean.UserVOBean userVOBeans) {
                getView().registerSuccess(userVOBeans);
            }

            @Override
            public void loadError() {
                // On error, loading is dismissed before the view is told.
                getView().dissLoading();
                getView().registerError();
            }
        });
    }

    @Override
    public void getUserSetting() {
        model.getUserSetting();
    }


}
