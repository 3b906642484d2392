/*
 * Contract where both presenter calls take an InformationRequest, and the view gets loading
 * callbacks plus success with an InformationRequest.
 */
package com.valronex.mine.mvp.contract;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;
import com.valronex.mine.bean.request.InformationRequest;

public interface InformationContract {
    interface InformationView extends IBaseView {
        void showLoading();

        void dismissLoading();

        void success(InformationRequest avatar);
    }

    interface InformationPresenter extends IBasePresenter<InformationView> {
        void changePassword(InformationRequest avatar);

        /**
         * Takes the nickname as a separate string next to the InformationRequest.
         */
        void uploadHeadImage(InformationRequest resource, String nickname);
    }


}
