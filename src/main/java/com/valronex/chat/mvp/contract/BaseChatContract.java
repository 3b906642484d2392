/*
 * MVP contract for a single chat. The presenter claims red packets and sends images, videos and
 * files. The view learns of a claimed packet through getRedPacketSuccess.
 */
package com.valronex.chat.mvp.contract;

import chat.valronex.base.bean.ResourcesBean;

import com.valronex.chat.bean.GetRedPacketBean;
import com.valronex.chat.bean.ImgBean;
import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public interface BaseChatContract {

    interface SingleChatView extends IBaseView {
        /**
         * Carries the same Message and int position types that getRedPacket receives, plus a
         * GetRedPacketBean.DataBean.
         */
        void getRedPacketSuccess(Message message, int position, GetRedPacketBean.DataBean dataBean);
    }


    interface SingleChatPresenter extends IBasePresenter<SingleChatView> {
        void getRedPacket(Message message, int currentPosition, String showType);

        void sendVideoOrImage(ResourcesBean resourcesBean, IRongCallback.MediaMessageUploader mediaMessageUploader, int type);

        /**
         * Unlike sendVideoOrImage, this reports through RongIM's UploadImageStatusListener rather
         * than a MediaMessageUploader.
         */
        void sendImage(ResourcesBean resourcesBean, RongIMClient.UploadImageStatusListener uploadImageStatusListener);

        void sendFile(String fileUrl, IRongCallback.MediaMessageUploader mediaMessageUploader);

        ImgBean getSendImage();

        void cancalSendFile(String messageid);
    }
}
