/*
 * Uploads chat media and files through BaseChatModel and reports to the Rong IM upload callbacks.
 * It also opens red packets for a message shown in the view. Each upload maps the model's
 * callbacks onto the uploader: progress becomes a percentage, success hands over the URI of the
 * first uploaded resource, and failure calls error. The two trailing numbers given to
 * uploadResource differ for each kind of upload, and a file upload can be canceled by its path.
 */
package com.valronex.chat.mvp.presenter;

import android.net.Uri;

import chat.valronex.base.bean.ResourcesBean;

import com.valronex.chat.bean.GetRedPacketBean;
import com.valronex.chat.bean.ImgBean;
import com.valronex.chat.mvp.contract.BaseChatContract;
import com.valronex.chat.mvp.model.BaseChatModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

public class ChatPresenter extends BaseMvpPresenter<BaseChatContract.SingleChatView> implements BaseChatContract.SingleChatPresenter {

    private BaseChatModel model = new BaseChatModel();

    @Override
    public ImgBean getSendImage() {
        return model.getSendImage();
    }

    //发送视频和图片
    @Override
    public void sendVideoOrImage(ResourcesBean resource, final IRongCallback.MediaMessageUploader mediaMessageUploader, final int type) {
        // The caller's type is passed through, with 1 as the last argument.
        model.uploadResource(resource, new IRequestListener<List<ResourcesBean>>() {
            @Override
            public void loadSuccess(List<ResourcesBean> data) {
                // With a null or empty list neither success nor error is called on the uploader.
                if (data != null && data.size() > 0) {
                    mediaMessageUploader.success(Uri.parse(data.get(0).getSource()));
                }
            }

            @Override
            public void loadError() {
                mediaMessageUploader.error();
            }

            @Override
            public void loadStatus(Object... args) {
                super.loadStatus(args);
                // args[0] must be a boxed Double, or the cast throws ClassCastException. For
                // example, 0.375 becomes (int) 37.5, which is 37 percent.
                double progress = (double) args[0];
                mediaMessageUploader.update((int) (100 * progress));
            }
        }, type, 1);
    }

    @Override
    public void sendImage(ResourcesBean resource, final RongIMClient.UploadImageStatusListener uploadImageStatusListener) {
        // Images use the fixed arguments 0 and 1, and report to the image-specific Rong listener.
        model.uploadResource(resource, new IRequestListener<List<ResourcesBean>>() {
            @Override
            public void loadSuccess(List<ResourcesBean> data) {
                if (data != null && data.size() > 0) {
                    uploadImageStatusListener.success(Uri.parse(data.get(0).getSource()));
                }
            }

            @Override
            public void loadError() {
                uploadImageStatusListener.error();
            }

            @Override
            public void loadStatus(Object... args) {
                super.loadStatus(args);
                double progress = (double) args[0];
                uploadImageStatusListener.update((int) (100 * progress));
            }
        }, 0, 1);
    }

    //拆红包
    @Override
    public void getRedPacket(final Message message, final int position, String packetId) {
        // message and position are not sent to the server; they are handed back to the view
        // unchanged with the result.
        model.getRedPacket(packetId, new IRequestListener<GetRedPacketBean.DataBean>() {
            @Override
            public void loadSuccess(GetRedPacketBean.DataBean data) {
                getView().getRedPacketSuccess(message, position, data);
            }

            // A failed open gives the view no callback.
            @Override
            public void loadError() {
            }
        });
    }

    //发送文件
    @Override
    public void sendFile(String file, final IRongCallback.MediaMessageUploader mediaMessageUploader) {
        // The model wraps the path in a ResourcesBean, and files use the fixed arguments 3 and 2.
        ResourcesBean bean = model.obtainResourceBean(file);
        model.uploadResource(bean, new IRequestListener<List<ResourcesBean>>() {
            @Override
            public void loadSuccess(List<ResourcesBean> data) {
                if (data != null && data.size() > 0) {
                    mediaMessageUploader.success(Uri.parse(data.get(0).getSource()));
                }
            }

            @Override
            public void loadError() {
                mediaMessageUploader.error();
            }

            @Override
            public void loadStatus(Object... args) {
                super.loadStatus(args);
                double progress = (double) args[0];
                mediaMessageUploader.update((int) (100 * progress));
            }
        }, 3, 2);
    }

    @Override
    public void cancalSendFile(String file) {
        // The model marks the upload as canceled, keyed by the same path string that sendFile
        // receives.
        model.setCancel(file);
    }

}
