/*
 * Deletes a friend on the server and then cleans up locally. The cleanup removes the friend from
 * the local friend table, clears the private chat history and conversation in the RongIM client,
 * and posts an RxBus event_update_friend event with code 2. The same cleanup runs when the server
 * fails with code "4101", so local state is removed in that case too. A cancel or any other error
 * reports loadError.
 */
package com.valronex.chat.mvp.model;

import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.bean.RxbusBean;
import com.valronex.common.bean.UpdateFriendBean;
import com.valronex.common.db.FriendManager;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.DialogCallback;
import com.valronex.common.http.callback.response.CommonException;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UserUtils;
import com.luck.picture.lib.rxbus2.RxBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 是删除用户公用的方法
 */
public class BaseDeleteUserModel {
    /**
     * 删除好友
     */
    public void deleteFriend(String id, IRequestListener<String> listener) {
        // The URL serves both as the request tag and as the tag given to DialogCallback along with
        // the text shown while deleting.
        OkGo.<CommonResponse<String>>post(Urls.DELETE_FREND_LIST).tag(Urls.DELETE_FREND_LIST)
                .params("userId", Long.parseLong(UserUtils.getUserId()))
                .params("frendId", id)
                .execute(new DialogCallback<CommonResponse<String>>("删除中", Urls.DELETE_FREND_LIST) {
                    @Override
                    public void onSuccess(Response<CommonResponse<String>> response) {
                        // Order is local table, then chat history, then the event, then the
                        // listener. clearMessage works asynchronously, so its own event may arrive
                        // after loadSuccess.
                        FriendManager.getInstance().deleteUser(id);
                        clearMessage(id);
                        RxBus.getDefault().post(new RxbusBean("event_update_friend", new UpdateFriendBean(2, id)));
                        listener.loadSuccess(response.body().getData());
                    }

                    @Override
                    public void onError(Response<CommonResponse<String>> response) {
                        // Only a CommonException whose code is "4101" takes the cleanup path, and
                        // it reports loadSuccess(null) instead of server data. Any other exception
                        // or code ends in loadError.
                        if (response.getException() instanceof CommonException) {
                            String state = ((CommonException) response.getException()).getCode();
                            if (state != null && state.equals("4101")) {
                                FriendManager.getInstance().deleteUser(id);
                                clearMessage(id);
                                RxBus.getDefault().post(new RxbusBean("event_update_friend", new UpdateFriendBean(2, id)));
                                listener.loadSuccess(null);
                                return;
                            }
                        }
                        listener.loadError();
                    }

                    @Override
                    public void cancleRequst() {
                        super.cancleRequst();
                        listener.loadError();
                    }
                });
    }


    /**
     * 清理会话列表的信息
     */
    public void clearMessage(String userId) {
        // The conversation is removed right after this call without waiting for it.
        // event_delete_single_chat is posted only when clearMessages reports true, and an error
        // only shows a toast.
        RongIMClient.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, userId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean) {
                    RxBus.getDefault().post(new RxbusBean("event_delete_single_chat", userId));
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                ToastUtils.showShort("网络错误" + e);
            }
        });
        // With a null callback the result of removing the conversation is not observed.
        RongIMClient.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, userId, null);
    }
}
