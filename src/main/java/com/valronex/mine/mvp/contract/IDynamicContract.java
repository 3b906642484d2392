/*
 * Contract for posting. The presenter is given a SendCircleBean through setSendCircleData, and
 * sendCircle takes no arguments. The view gets a circle id on success, plus loading and share
 * callbacks.
 */
package com.valronex.mine.mvp.contract;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;
import com.valronex.mine.bean.request.SendCircleBean;

public interface IDynamicContract {
    interface IDynamicView extends IBaseView {
        void publishSuccess(String circleId);

        void publishFail();

        void shareSuccess();

        void shareFail();
        void showLoading();

        void dismissLoading();
    }

    interface IDynamicPresenter extends IBasePresenter<IDynamicView> {
        void sendCircle();

        /**
         * Stores the request body for sendCircle, which has no parameters of its own.
         */
        void setSendCircleData(SendCircleBean bean);

        /**
         * The circle id is a long here, but publishSuccess reports a String id.
         */
        void addShareNum(long circleId);
    }


}
