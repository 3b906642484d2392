/*
 * Contract with a view that adds nothing to IStatusAndLoadingBaseView, and a presenter that
 * removes material by id or cancels its request.
 */
package com.valronex.mine.mvp.contract;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IStatusAndLoadingBaseView;

public interface ImageExamineContract {
    interface ImageExamineView extends IStatusAndLoadingBaseView {

    }

    interface ImageExaminePresenter extends IBasePresenter<ImageExamineView> {
        void delMaterial(String materialId);

        void cancleRequest();
    }

}
