/*
 * Handles SMS-code login through BaseLoginModel. It requests a code, logs in with phone and code,
 * reads the most recent name saved in the login history, and fetches user settings. loginCode
 * shows loading, and the view then receives loginSuccess, loginFail or, through loadStatus,
 * cancellation.
 */
package com.valronex.mine.mvp.presenter;

import com.valronex.common.base.BaseApplication;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.bean.LoginBean;
import com.valronex.common.utils.AbSharedUtil;
import com.valronex.common.utils.SaveListUtil;
import com.valronex.mine.mvp.contract.ILoginCodeContract;
import com.valronex.mine.mvp.modle.BaseLoginModel;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class LoginCodePresenter extends BaseMvpPresenter<ILoginCodeContract.ILoginCodeView> implements ILoginCodeContract.ILoginCodePresenter {
    private BaseLoginModel model = new BaseLoginModel();

    @Override
    public void sendSmsCode(String phone) {
        // Passes the fixed second argument 2 as is; the result is not reported to the view.
        model.sendSms(phone, 2);
    }

    @Override
    public void loginCode(String userPhoneWith86, String smsCode) {
        getView().showLoading();
        model.loginCode(userPhoneWith86, smsCode, new IRequestListener<LoginBean.DataBean.UserVOBean>() {
            @Override
            public void loadSuccess(LoginBean.DataBean.UserVOBean userVOBeans) {
                // On success the user object goes straight to the view.
                getView().loginSuccess(userVOBeans);
            }

            @Override
            public void loadError() {
                getView().dissLoading();
                getView().loginFail();
            }

            @Override
            public void loadStatus(Object... arg) {
                super.loadStatus(arg);
                getView().dissLoading();
                getView().cancellation();
            }
        });
    }

    /**
     * Reads the serialized history list from shared preferences under user_history_name,
     * deserializes it, reverses it and returns the first entry, which is the last one stored.
     * Example: stored [a, b, c] becomes [c, b, a], so c is returned. Returns null when nothing is
     * stored, when the list is empty, or when decoding throws.
     */
    @Override
    public String getHistoryUser() {
        String string = null;
        try {
            string = AbSharedUtil.getString(BaseApplication.app, "user_history_name");
            if (string != null) {
                List<String> list = SaveListUtil.String2SceneList(string);
                Collections.reverse(list);
                if (list != null && list.size() > 0) {
                    return list.get(0);
                }
            }
        } catch (IOException e) {
            // Read and decode failures are only printed; the method then falls through to return
            // null.
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void getUserSetting() {
        model.getUserSetting();
    }
}
