/*
 * Sends and answers friend requests and keeps the local apply records in step with the server.
 * sendFriendApplay posts a new request and on success stores a local AddFriend record with flag 0.
 * updApplyFriend posts a reply to an incoming request. For type 1 it chains into the private
 * addFriend, which asks the server to insert the friend, sets the record's flag to 1 on a non-null
 * result and posts a friend-update event. Any other type sets flag 2 locally. Each callback checks
 * its listener for null before using it.
 */
package com.valronex.chat.mvp.model;

import chat.valronex.base.bean.FriendListBean;

import com.valronex.chat.bean.request.AddApplyFriendRequest;
import com.valronex.chat.bean.request.UpdApplyFriendRequest;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.bean.RxbusBean;
import com.valronex.common.bean.UpdateFriendBean;
import com.valronex.common.db.AddFriendManager;
import com.valronex.common.db.module.AddFriend;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.JsonUtil;
import com.valronex.common.utils.UserUtils;
import com.luck.picture.lib.rxbus2.RxBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * 功能描述: 添加朋友的公用方法
 */
public class BaseAddFriendModel {
    /**
     * 发送好友申请请求
     */
    public void sendFriendApplay(String userId, String userName, String url, String caree, IRequestListener<String> listener) {
        // Both ids go through Long.parseLong, so a current user id or userId that is not numeric
        // throws NumberFormatException here, before any request is sent.
        AddApplyFriendRequest addApplyFriendRequest = new AddApplyFriendRequest(Long.parseLong(UserUtils.getUserId()), Long.parseLong(userId), caree);
        OkGo.<CommonResponse<String>>post(Urls.ADD_APPLY_FRIEND)
                .upJson(JsonUtil.toJson(addApplyFriendRequest))
                .execute(new JsonCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<String>> response) {
                        // The local record is written only after the server accepts. It gets flag
                        // 0 and apply id -1L, plus the caller's userName and url for display in
                        // the new-friends list.
                        AddFriend addFriend = new AddFriend(UserUtils.getUserId(), userId, 0, caree, userName, url, -1L);
                        AddFriendManager.getInstance().insertUser(addFriend);
                        if (listener != null) {
                            listener.loadSuccess(response.body().getData());
                            // The event is posted inside the listener check, so a call with a null
                            // listener stores the record but posts no RxBus event.
                            RxBus.getDefault().post(new RxbusBean("event_update_add_friend_applay", userId));
                        }
                    }

                    @Override
                    public void onError(Response<CommonResponse<String>> response) {
                        super.onError(response);
                        if (listener != null) {
                            listener.loadError();
                        }
                    }
                });
    }

    /**
     * 处理请求的网络请求
     */
    public void updApplyFriend(AddFriend addFriend, int type, String caree, IRequestListener<String> listener) {
        // addFriend must be non-null and its userId must parse as a long; its stored apply id is
        // sent as the id of the request being answered.
        UpdApplyFriendRequest updApplyFriendRequest = new UpdApplyFriendRequest(addFriend.getUpdApplyId(), Long.parseLong(UserUtils.getUserId()), Long.parseLong(addFriend.getUserId()), type, caree);
        OkGo.<CommonResponse<String>>post(Urls.UPD_APPLY_FRIEND)
                .upJson(JsonUtil.toJson(updApplyFriendRequest))
                .execute(new JsonCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<String>> response) {
                        // Type 1 does not update the record here. Flag 1 is set later inside
                        // addFriend, and only if the insert returns data, so the listener below
                        // can report success before that second request finishes.
                        if (type==1) {
                            addFriend(addFriend, null);
                        }else {
                            // Any type other than 1 sets flag 2; a non-null caree also replaces
                            // the stored message before the record is written back.
                            addFriend.setFlag(2);
                            if (caree != null){
                                addFriend.setMessage(caree);
                            }
                            AddFriendManager.getInstance().updateUser(addFriend);
                        }
                        if (listener != null) {
                            listener.loadSuccess(response.body().getData());
                        }
                    }

                    @Override
                    public void onError(Response<CommonResponse<String>> response) {
                        super.onError(response);
                        if (listener != null) {
                            listener.loadError();
                        }
                    }
                });
    }

    /**
     * 添加好友的网络请求
     */
    private void addFriend(AddFriend addFriend, IRequestListener<FriendListBean.DataBean> listener) {
        // updApplyFriend calls this with a null listener, so on that path only the record update
        // and the RxBus event take effect.
        OkGo.<CommonResponse<FriendListBean.DataBean>>post(Urls.INSERT_FRIEND_LIST)
                .params("userId", Long.parseLong(UserUtils.getUserId()))
                .params("frendId", Long.parseLong(addFriend.getUserId()))
                .execute(new JsonCallback<CommonResponse<FriendListBean.DataBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<FriendListBean.DataBean>> response) {
                        FriendListBean.DataBean friend = response.body().getData();
                        // A null data field leaves the record's flag unchanged.
                        if (friend != null) {
                            addFriend.setFlag(1);
                            AddFriendManager.getInstance().updateUser(addFriend);
                            // Posts UpdateFriendBean with 1 and the user id under
                            // event_update_friend. BaseDeleteUserModel posts the same event name
                            // with 2 after a delete.
                            RxBus.getDefault().post(new RxbusBean("event_update_friend", new UpdateFriendBean(1, addFriend.getUserId())));
                            if (listener != null) {
                                listener.loadSuccess(friend);
                            }
                        } else {
                            if (listener != null) {
                                listener.loadError();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<CommonResponse<FriendListBean.DataBean>> response) {
                        super.onError(response);
                        if (listener != null) {
                            listener.loadError();
                        }
                    }
                });
    }
}
