/*
 * Edits group settings and membership through HTTP requests, and sets per-conversation options in
 * the RongIM client. Successful RongIM changes are copied into the local Groups table through
 * GroupManager. The HTTP methods pass the server's message text to an IRequestListener. The RongIM
 * methods return nothing to the caller and report only failures, as a toast. The instance holds no
 * state, so calls need no particular order.
 */
package com.valronex.chat.mvp.model;

import com.valronex.chat.bean.request.UpdGroupRequest;
import com.valronex.chat.bean.request.UpdRemarkRequest;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.db.GroupManager;
import com.valronex.common.db.module.Groups;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonException;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.JsonUtil;
import com.valronex.common.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class GroupDetailModel {

    public void updGroup(UpdGroupRequest request, IRequestListener<String> loadListener) {
        // The whole request object is serialized by JsonUtil and sent as a JSON body.
        OkGo.<CommonResponse<String>>post(Urls.UPD_GROUP)
                .upJson(JsonUtil.toJson(request))
                .execute(new JsonCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<String>> response) {
                        // Hands back the server's message text, not the data payload.
                        loadListener.loadSuccess(response.body().getMessage());
                    }

                    @Override
                    public void onError(Response<CommonResponse<String>> response) {
                        // Errors stop at JsonCallback's default handling, and loadListener
                        // receives no call.
                        super.onError(response);
                    }
                });
    }

    /**
     * 修改群名片
     */
    public void UpdRemark(UpdRemarkRequest request, IRequestListener<String> loadListener) {
        // Sends the group, user and remark as form parameters, without the head image that
        // GroupEditBusinessModel.updRemark also sends.
        OkGo.<CommonResponse<String>>post(Urls.UPD_REMARK)
                .params("groupId", request.getGroupId())
                .params("userId", request.getUserId())
                .params("remark", request.getRemark())
                .execute(new JsonCallback<CommonResponse<String>>() {
                    // Only success is overridden, so failures get JsonCallback's default handling
                    // and the listener is not called.
                    @Override
                    public void onSuccess(Response<CommonResponse<String>> response) {
                        loadListener.loadSuccess(response.body().getMessage());
                    }
                });
    }

    /*******************************融云********************************/
    /**
     * 会话置顶
     */
    public void setConversationToTop(final String groupId, final boolean isTop) {
        // Pins or unpins the group conversation in RongIM. The local flag is written only after
        // the client confirms.
        RongIMClient.getInstance().setConversationToTop(Conversation.ConversationType.GROUP, groupId, isTop,
                new RongIMClient.ResultCallback<Boolean>() {

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        //设置成功后，本地数据修改
                        if (aBoolean) {
                            Groups userList = GroupManager.getInstance().queryUserList(groupId);
                            // A group missing from the local table is skipped; no row is created
                            // for it.
                            if (userList != null) {
                                userList.setTop(isTop);
                                GroupManager.getInstance().updateUser(userList);
                            }
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        ToastUtils.showShort("设置失败" + errorCode);
                    }
                });
    }

    /**
     * 设置新消息提醒
     */
    public void setConversationNotificationStatus(final String groupId, final boolean isNotification) {
        Conversation.ConversationNotificationStatus notificationStatus;
        // The flag means muted: true maps to DO_NOT_DISTURB and false to NOTIFY. For example,
        // isNotification=true silences the group and stores true locally.
        if (isNotification) {
            notificationStatus = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
        } else {
            notificationStatus = Conversation.ConversationNotificationStatus.NOTIFY;
        }
        RongIMClient.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, groupId,
                notificationStatus, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                        //设置成功后，本地数据修改
                        Groups userList = GroupManager.getInstance().queryUserList(groupId);
                        if (userList != null) {
                            userList.setIsNotification(isNotification);
                            GroupManager.getInstance().updateUser(userList);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        ToastUtils.showShort("设置会话消息提醒失败" + errorCode);
                    }
                });
    }

    /**
     * 退出群聊
     */
    public void exitGroup(Long groupId, Long userId, IRequestListener<String> listener) {
        // GET request whose success passes the server message on. Errors get only JsonCallback's
        // default handling, and the listener is not called.
        OkGo.<CommonResponse<String>>get(Urls.EXIT_GROUP)
                .params("groupId", groupId)
                .params("userId", userId)
                .execute(new JsonCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<String>> response) {
                        listener.loadSuccess(response.body().getMessage());
                    }
                });
    }

    /**
     * 退出群聊
     */
    public void outGroup(Long groupId, Long userId, IRequestListener<String> listener) {
        // POST to a separate endpoint from exitGroup, with its own error mapping.
        OkGo.<CommonResponse<String>>post(Urls.OUT_GROUP)
                .params("groupId", groupId)
                .params("userId", userId)
                .execute(new JsonCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<String>> response) {
                        listener.loadSuccess(response.body().getMessage());
                    }

                    @Override
                    public void onError(Response<CommonResponse<String>> response) {
                        Throwable exception = response.getException();
                        // Code 4202 is reported as success with a null message. Other errors skip
                        // the default JsonCallback handling, because super is not called, and go
                        // straight to loadError.
                        if (exception instanceof CommonException) {
                            String code = ((CommonException) exception).getCode();
                            if (code != null && code.equals("4202")) {
                                listener.loadSuccess(null);
                                return;
                            }
                        }
                        listener.loadError();
                    }
                });
    }
}
