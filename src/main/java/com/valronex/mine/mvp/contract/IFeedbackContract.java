/*
 * Contract for sending LocalMedia images with text content. The view extends ILoadingBaseView and
 * has one success callback.
 */
package com.valronex.mine.mvp.contract;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.ILoadingBaseView;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface IFeedbackContract {
    interface IFeedbackView extends ILoadingBaseView {
        void feedbackSuccess();
    }

    interface IFeedbackPresenter extends IBasePresenter<IFeedbackView> {
        void uploadImage(List<LocalMedia> imagePaths, String content);
        /**
         * A separate call that the presenter uses to cancel its pending request.
         */
        void cancleRequest();
    }

}
