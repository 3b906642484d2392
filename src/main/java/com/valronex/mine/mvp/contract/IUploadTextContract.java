/*
 * Contract with a view that adds nothing to IStatusAndLoadingBaseView, and a presenter that sends
 * a text string or cancels its request.
 */
package com.valronex.mine.mvp.contract;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IStatusAndLoadingBaseView;

public interface IUploadTextContract {
    interface IUploadTextView extends IStatusAndLoadingBaseView {

    }

    interface IUploadTextPresenter extends IBasePresenter<IUploadTextView> {
        void uploadText(String text);

        void cancleRequest();
    }

}
