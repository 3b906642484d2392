/*
 * Contract where the presenter sends a name, a card id and two ResourcesBean images. The view has
 * loading callbacks and a single success callback with no arguments.
 */
package com.valronex.mine.mvp.contract;

import chat.valronex.base.bean.ResourcesBean;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

public interface IRealNameContract {
    interface IRealNameView extends IBaseView {
        void success();

        void showLoading();

        void dismissLoading();

    }

    interface IRealNamePresenter extends IBasePresenter<IRealNameView> {
        /**
         * The front and back images are passed as ResourcesBean values alongside the two strings.
         */
        void uploadImage(String realName, String cardId, ResourcesBean front, ResourcesBean back);

        void cancleRequest();
    }

}
