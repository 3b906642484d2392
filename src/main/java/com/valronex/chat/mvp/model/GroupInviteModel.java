/*
 * Sends group invitations for a list of user ids and copies each successful invitation into the
 * local group-member table. Both request methods share the same success path. Each id is looked up
 * among local friends, a GroupMember row is built from that friend and inserted for the given
 * group, a short toast shows the server message, and then the listener is notified. invite runs
 * through a tagged DialogCallback, while invateGroupApple uses a plain JsonCallback and has one
 * error case that it reports as success.
 */
package com.valronex.chat.mvp.model;

import chat.valronex.base.mvp.model.BaseFriendModel;

import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.db.FriendManager;
import com.valronex.common.db.GroupmemberManager;
import com.valronex.common.db.module.Friend;
import com.valronex.common.db.module.GroupMember;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.DialogCallback;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonException;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.List;

/**
 * 描    述：群邀请我的好友
 */
public class GroupInviteModel extends BaseFriendModel {

    /**
     * 群邀请确认
     */
    public void invateGroupApple(String groupId, final List<String> idList, final IRequestListener<String> listener) {
        // StringUtil.dataToString flattens the id list into one userIds parameter; invite sends
        // the same joined value under userId instead.
        GetRequest<CommonResponse<String>> request = OkGo.<CommonResponse<String>>get(Urls.INVATE_GROUP_APPLE).params("groupId", groupId)
                .params("userIds", StringUtil.dataToString(idList));
        request.execute(new JsonCallback<CommonResponse<String>>() {
            @Override
            public void onSuccess(Response<CommonResponse<String>> response) {
                // Only ids found in the local friend table get a member row. A null id or an id
                // with no Friend record is skipped, so the local group can end up with fewer rows
                // than were invited.
                for (int i = 0; i < idList.size(); i++) {
                    String id = idList.get(i);
                    if (id != null) {
                        Friend friend = FriendManager.getInstance().queryUser(id);
                        if (friend != null) {
                            // The friend's showName() value is passed for both name arguments, and
                            // groupId ties the new row to this group.
                            GroupMember groupMember = new GroupMember(friend.getUserId(),
                                    friend.showName(), friend.showName(), friend.getPortraitUri(), groupId, friend.getSex()
                                    , friend.getArea(), friend.getAutograph(), 0, null);
                            GroupmemberManager.getInstance().insertUser(groupMember);
                        }
                    }
                }
                // The empty-string prefix turns a null message into the text "null" instead of
                // passing null to the toast.
                ToastUtils.showShort("" + response.body().getMessage());
                listener.loadSuccess(response.body().getData());
            }

            @Override
            public void onError(Response<CommonResponse<String>> response) {
                // A CommonException with code "4210" is not handled as a failure. A long toast is
                // shown, loadSuccess(null) fires and the base error handling is skipped. No local
                // member rows are written in this case.
                if (response.getException() instanceof CommonException) {
                    String code = ((CommonException) response.getException()).getCode();
                    if (code != null && code.equals("4210")) {
                        ToastUtils.showLong("邀请成功，等待群管理确认");
                        listener.loadSuccess(null);
                        return;
                    }
                }
                // Every other error goes through the base callback's handling first and then to
                // loadError.
                super.onError(response);
                listener.loadError();
            }
        });
    }

    public void invite(final String groupId, final List<String> idList, final IRequestListener<String> listener) {
        PostRequest<CommonResponse<String>> params = OkGo.<CommonResponse<String>>post(
                Urls.INVITE_GROUP).tag(Urls.INVITE_GROUP)
                .params("groupId", groupId)
                .params("userId", StringUtil.dataToString(idList));
        // DialogCallback gets the prompt text and the same tag that was set on the request.
        params.execute(new DialogCallback<CommonResponse<String>>("正在邀请稍候", Urls.INVITE_GROUP) {
            @Override
            public void onSuccess(Response<CommonResponse<String>> response) {
                for (int i = 0; i < idList.size(); i++) {
                    String id = idList.get(i);
                    if (id != null) {
                        Friend friend = FriendManager.getInstance().queryUser(id);
                        if (friend != null) {
                            GroupMember groupMember = new GroupMember(friend.getUserId(),
                                    friend.showName(), friend.showName(), friend.getPortraitUri(), groupId, friend.getSex()
                                    , friend.getArea(), friend.getAutograph(), 0, null);
                            GroupmemberManager.getInstance().insertUser(groupMember);
                        }
                    }
                }
                ToastUtils.showShort("" + response.body().getMessage());
                // Unlike invateGroupApple, this passes the listener response.message() rather than
                // the body data.
                listener.loadSuccess(response.message());
            }

            @Override
            public void onError(Response<CommonResponse<String>> response) {
                super.onError(response);
                listener.loadError();
            }
        });
    }

}
