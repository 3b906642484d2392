/*
 * Chat-screen helpers built on UploadModel: a server call to claim a red packet, a lookup of a
 * freshly taken photo to offer for sending, and wrapping an upload path in a ResourcesBean.
 * getSendImage shares state through the static MessageConfig.CHAT_SEND_IMAHGE, which holds the
 * path of the last photo it returned.
 */
package com.valronex.chat.mvp.model;

import chat.valronex.base.bean.ResourcesBean;
import chat.valronex.base.mvp.model.UploadModel;

import com.valronex.chat.bean.GetRedPacketBean;
import com.valronex.chat.bean.ImgBean;
import com.valronex.chat.bean.manager.MessageConfig;
import com.valronex.chat.utils.GetAllImgUtils;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import io.rong.imlib.model.Message;

import java.util.List;

public class BaseChatModel extends UploadModel {
    /**
     * 获取红包
     */
    public void getRedPacket(String packetId, IRequestListener<GetRedPacketBean.DataBean> listener) {
        // packetId is sent as given while the user id is parsed to a long. A null data field is
        // reported as an error rather than as success.
        OkGo.<CommonResponse<GetRedPacketBean.DataBean>>post(Urls.GET_RED_PACKET)
                .params("packetId", packetId)
                .params("userId", Long.parseLong(UserUtils.getUserId()))
                .execute(new JsonCallback<CommonResponse<GetRedPacketBean.DataBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<GetRedPacketBean.DataBean>> response) {
                        GetRedPacketBean.DataBean back = response.body().getData();
                        if (back != null) {
                            listener.loadSuccess(back);
                        } else {
                            listener.loadError();
                        }
                    }

                    @Override
                    public void onError(Response<CommonResponse<GetRedPacketBean.DataBean>> response) {
                        super.onError(response);
                        listener.loadError();
                    }
                });
    }

    /**
     * 得到小于 1分钟之内的一张图片
     */
    public ImgBean getSendImage() {
        List<ImgBean> photoList = GetAllImgUtils.getLatestPhoto(BaseApplication.app);
        // Only the first element of the returned list is examined.
        if (photoList != null && photoList.size() > 0) {
            ImgBean photo = photoList.get(0);
            // A photo qualifies if its mTime is less than 60 * 1000 ms before now. For example, a
            // photo stamped 45 000 ms ago passes and one stamped 61 000 ms ago does not.
            if (photo != null && System.currentTimeMillis() - photo.mTime < 60 * 1000 && photo.imgUrl != null) {
                // Storing the path in the static field means the same photo is returned only once.
                // Another call within the minute gets null until a different photo comes first in
                // the list.
                if (!photo.imgUrl.equals(MessageConfig.CHAT_SEND_IMAHGE)) {
                    MessageConfig.CHAT_SEND_IMAHGE = photo.imgUrl;
                    return photo;
                }
            }
        }
        return null;
    }

    /**
     * 重新发送消息
     */
    public void againSend(Message message) {

    }

    /**
     * 文件生产通过文件
     */
    public ResourcesBean obtainResourceBean(String upPath) {
        return new ResourcesBean(upPath);
    }
}
