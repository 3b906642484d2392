/*
 * Same shape as IInformContract, except that setGodInform takes only a token String and a
 * ResourcesBean, with no hasdata flag. The view adds showLoading, dismissLoading and success.
 */
package com.valronex.comment.mvp.contract;

import chat.valronex.base.bean.ResourcesBean;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

public interface IInformEditContract {
    interface InformEditView extends IBaseView {
        void showLoading();

        void dismissLoading();

        void success();

    }

    interface InformEditPresenter extends IBasePresenter<IInformEditContract.InformEditView> {
        void cancleRequest();

        void setGodInform(String token, ResourcesBean bean);
    }
}
