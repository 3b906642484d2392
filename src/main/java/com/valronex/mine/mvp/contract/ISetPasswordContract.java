/*
 * Contract where the presenter can request a random username, which comes back as a String through
 * randowUserNameData. The presenter then sends an avatar, a nickname and a password, and the view
 * has loading and success callbacks.
 */
package com.valronex.mine.mvp.contract;

import chat.valronex.base.bean.ResourcesBean;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

public interface ISetPasswordContract {
    interface ISetPasswordView extends IBaseView {
        void success();

        void randowUserNameData(String username);

        void showLoading();

        void dismissLoading();

    }

    interface ISetPasswordPresenter extends IBasePresenter<ISetPasswordView> {

        void randomUserName();

        /**
         * Takes the ResourcesBean avatar together with the nickname and password strings.
         */
        void comfirm(ResourcesBean avatar, String nickname, String password);

        void cancleRequest();
    }

}
