/*
 * Handles the settings for one private chat. Blacklist lookup, pinning and muting go through the
 * RongIMClient singleton. Adding to and removing from the server blacklist are OkGo POST requests
 * that carry the current user's id and the target id. The results of pinning and muting are copied
 * into the local Friend record through FriendManager, but only after the IM call succeeds, so the
 * stored flags follow the confirmed state. Friend deletion is handed to a fresh
 * BaseDeleteUserModel, and errors from the IM calls show up only as short toasts.
 */
package com.valronex.chat.mvp.model;

import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.db.FriendManager;
import com.valronex.common.db.module.Friend;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.DialogCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class PersonalDetailedModel extends FriendDetailModel {

    public static final String TAG = "PersonalDetailedModel";

    /**
     * Starts false for each new instance, and this class changes it only through setInitFinish;
     * readers get it from isInitFinish.
     */
    private boolean isInitFinish = false;

    public void setInitFinish(boolean isInitFinish) {
        this.isInitFinish = isInitFinish;
    }

    public boolean isInitFinish() {
        return isInitFinish;
    }


    public PersonalDetailedModel() {
    }


    /**
     * 查询黑名单
     *
     * @param userId
     * @param callback
     */
    public void getBlacklistStatus(String userId, RongIMClient.ResultCallback callback) {
        // Nothing is cached here: each call asks the IM client again, and the answer arrives only
        // on the given callback.
        RongIMClient.getInstance().getBlacklistStatus(userId, callback);
    }

    /**
     * 置顶和取消置顶
     *
     * @param uid 用户id
     * @param is  是否置顶
     */
    public void setConversationToTop(String uid, boolean is) {
        RongIMClient.getInstance().setConversationToTop(Conversation.ConversationType.PRIVATE, uid, is, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // A false result leaves the local record untouched, so the stored top flag changes
                // only when the IM client confirms the change.
                if (aBoolean) {
                    Friend userInfo = FriendManager.getInstance().queryUser(uid);
                    // Users with no local Friend row are skipped, since there is no record to
                    // update.
                    if (userInfo != null) {
                        userInfo.setTop(is);
                        FriendManager.getInstance().updateUser(userInfo);
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // The failure reaches the user only as a toast; the caller gets no signal and the
                // local top flag stays as it was.
                ToastUtils.showShort("设置失败" + errorCode);
            }
        });
    }

    /**
     * 设置消息提醒
     *
     * @param userId 用户id
     * @param is
     */
    public void setConversationNotificationStatus(String userId, boolean is) {
        // Maps the boolean onto the IM enum: true gives DO_NOT_DISTURB and false gives NOTIFY. For
        // example, is=true mutes the private conversation.
        Conversation.ConversationNotificationStatus notiy = Conversation.ConversationNotificationStatus.NOTIFY;
        if (is) {
            notiy = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
        }
        RongIMClient.getInstance().setConversationNotificationStatus(Conversation.ConversationType.PRIVATE, userId, notiy, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                Friend userInfo = FriendManager.getInstance().queryUser(userId);
                if (userInfo != null) {
                    // Stores the caller's boolean as passed, not the status echoed back, so a
                    // stored true corresponds to DO_NOT_DISTURB.
                    userInfo.setNotification(is);
                    FriendManager.getInstance().updateUser(userInfo);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                ToastUtils.showShort("更改消息提醒失败" + errorCode);
            }
        });
    }

    public void deleteFriend(String uid, IRequestListener<String> requestListener) {
        // A new delete model is made on each call, so no state carries over between deletions
        // here.
        BaseDeleteUserModel baseDeleteModel = new BaseDeleteUserModel();
        baseDeleteModel.deleteFriend(uid, requestListener);
    }

    /**
     * 添加黑名单
     */
    public void insertBlacklist(String uid, IRequestListener<String> requestListener) {
        // Both ids go through Long.parseLong, so a non-numeric uid or stored user id throws
        // NumberFormatException before the request is queued. The URL serves as both the request
        // tag and the dialog key.
        OkGo.<CommonResponse<String>>post(Urls.INSERT_BLACK_LIST)
                .tag(Urls.INSERT_BLACK_LIST)
                .params("userId", Long.parseLong(UserUtils.getUserId()))
                .params("blackId", Long.parseLong(uid))
                .execute(new DialogCallback<CommonResponse<String>>("请稍候", Urls.INSERT_BLACK_LIST) {
                    @Override
                    public void onSuccess(Response<CommonResponse<String>> response) {
                        requestListener.loadSuccess(response.body().getData());
                    }

                    @Override
                    public void onError(Response<CommonResponse<String>> response) {
                        super.onError(response);
                        requestListener.loadError();
                    }

                    // Cancelling the wait dialog counts as a failure for the listener, and a toast
                    // is shown as well.
                    @Override
                    public void cancleRequst() {
                        super.cancleRequst();
                        requestListener.loadError();
                        ToastUtils.showShort("取消加入黑名单");
                    }
                });
    }

    /**
     * 删除黑名单
     */
    public void deleteBlacklist(String uid) {
        // Builds the same request as insertBlacklist, but the caller gets no result back, and
        // success changes no local state.
        OkGo.<CommonResponse<String>>post(Urls.DELETE_BLACK_LIST)
                .tag(Urls.DELETE_BLACK_LIST)
                .params("userId", Long.parseLong(UserUtils.getUserId()))
                .params("blackId", Long.parseLong(uid))
                .execute(new DialogCallback<CommonResponse<String>>("请稍候", Urls.DELETE_BLACK_LIST) {
                    @Override
                    public void onSuccess(Response<CommonResponse<String>> response) {

                    }

                    @Override
                    public void cancleRequst() {
                        super.cancleRequst();

                        ToastUtils.showShort("取消移出黑名单");
                    }
                });
    }


}
