/*
 * The view adds showLoading, dismissLoading and success to IBaseView. The presenter offers
 * cancleRequest and setGodInform, which takes a String, a ResourcesBean and a boolean hasdata
 * flag.
 */
package com.valronex.comment.mvp.contract;

import chat.valronex.base.bean.ResourcesBean;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

public interface IInformContract {

    interface InformView extends IBaseView {
        void showLoading();

        void dismissLoading();

        void success();

    }

    interface InformPresenter extends IBasePresenter<InformView> {
        void cancleRequest();

        void setGodInform(String toString, ResourcesBean bean, boolean hasdata);
    }
}
