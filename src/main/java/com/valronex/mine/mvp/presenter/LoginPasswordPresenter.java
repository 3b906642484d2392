/*
 * Handles password login through BaseLoginModel. login shows loading and reports loginSuccess,
 * loginFail or cancellation to the view. The history user lookup and the user settings fetch are
 * delegated straight to the model.
 */
package com.valronex.mine.mvp.presenter;

import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.bean.LoginBean;
import com.valronex.mine.mvp.contract.ILoginPasswordContract;
import com.valronex.mine.mvp.modle.BaseLoginModel;

public class LoginPasswordPresenter extends BaseMvpPresenter<ILoginPasswordContract.ILoginPasswordView> implements ILoginPasswordContract.ILoginPasswordPresenter {
    private BaseLoginModel model = new BaseLoginModel();

    @Override
    public void login(String mobileCode, String password) {
        getView().showLoading();
        model.login(mobileCode, password, new IRequestListener<LoginBean.DataBean.UserVOBean>() {
            @Override
            public void loadSuccess(LoginBean.DataBean.UserVOBean userVOBean) {
                getView().loginSuccess(userVOBean);
            }

            @Override
            public void loadError() {
                getView().dissLoading();
                getView().loginFail();
            }

            // After the base handling, loading is dismissed and the view's cancellation runs
            // instead of a success or fail callback.
            @Override
            public void loadStatus(Object... arg) {
                super.loadStatus(arg);
                getView().dissLoading();
                getView().cancellation();
            }
        });

    }


    @Override
    public String getHistoryUser() {
        // The whole history lookup is done by the model.
        return model.getHistoryUser();
    }

    @Override
    public void getUserSetting() {
        model.getUserSetting();
    }


}
