/*
 * Pairs an empty view with a presenter that sends a resource using an uploader and size supplied
 * by the caller, and exposes the image to send through a synchronous getter.
 */
package com.valronex.chat.mvp.contract;

import chat.valronex.base.bean.ResourcesBean;

import com.valronex.chat.bean.ImgBean;
import com.valronex.chat.bean.message.MyMediaMessageUploader;
import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

public interface ISecretContract {
    interface ISecretView extends IBaseView {

    }

    interface ISecretPresenter extends IBasePresenter<ISecretView> {
        void sendResource(ResourcesBean resourcesBean, MyMediaMessageUploader uploader, int size);

        ImgBean getSendImage();
    }
}
