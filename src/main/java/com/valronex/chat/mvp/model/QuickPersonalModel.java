/*
 * Refreshes one friend's profile from the server and writes the new name, area, signature and
 * portrait into each local copy. These are the Friend row, an RxBus event for subscribers, and
 * every GroupMember row for that user. The request is an OkGo POST keyed by the friend's numeric
 * id. On success the listener receives the new portrait URL; it gets loadError when the response
 * has no data or the request fails.
 */
package com.valronex.chat.mvp.model;

import chat.valronex.base.bean.GetUserInfoBean;

import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.bean.RxbusBean;
import com.valronex.common.bean.UpdateFriendBean;
import com.valronex.common.db.FriendManager;
import com.valronex.common.db.GroupmemberManager;
import com.valronex.common.db.module.Friend;
import com.valronex.common.db.module.GroupMember;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.luck.picture.lib.rxbus2.RxBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

public class QuickPersonalModel extends FriendDetailModel {

    public QuickPersonalModel() {
    }

    /**
     * 获取并更新好友信息
     *
     * @param localFriend
     */
    public void getUserInfo(Friend localFriend, IRequestListener<String> requestListener) {
        // localFriend must be non-null and its user id numeric, because getUserId is read and
        // parsed before the request is sent.
        OkGo.<CommonResponse<GetUserInfoBean.DataBean>>post(Urls.GET_USER_INFO).params("id", Long.parseLong(localFriend.getUserId()))
                .execute(new JsonCallback<CommonResponse<GetUserInfoBean.DataBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<GetUserInfoBean.DataBean>> response) {
                        // A response with no data counts as a failure, and the local records stay
                        // as they were.
                        GetUserInfoBean.DataBean localdata = response.body().getData();
                        if (localdata != null) {
                            String area = localdata.getAreaCode();
                            String image = localdata.getHeaderImgUrl();
                            String autograph = localdata.getUserTag();
                            String name = localdata.getUserName();

                            if (localFriend != null) {
                                // The Friend object is changed in place, so the caller's instance
                                // shows the new values as well as the stored row.
                                localFriend.setName(name);
                                localFriend.setAutograph(autograph);
                                localFriend.setArea(area);
                                localFriend.setPortraitUri(image);
                                FriendManager.getInstance().updateUser(localFriend);
                                //通知好友基本信息已更新
                                RxbusBean rxbusBean = new RxbusBean("event_update_friend", new UpdateFriendBean(3, localFriend.getUserId()));
                                RxBus.getDefault().post(rxbusBean);
                                // Group member rows get the area, name and portrait, but not the
                                // signature, which only the Friend row keeps.
                                List<GroupMember> groupMembers = GroupmemberManager.getInstance().queryAllGroupByUser(localFriend.getUserId());
                                if (groupMembers != null) {
                                    for (int i = 0; i < groupMembers.size(); i++) {
                                        GroupMember local = groupMembers.get(i);
                                        if (local != null) {
                                            local.setArea(area);
                                            local.setName(localdata.getUserName());
                                            local.setPortraitUri(image);
                                            GroupmemberManager.getInstance().updateUser(local);
                                        }
                                    }
                                }
                            }
                            // Success hands back the portrait URL read from the response, and it
                            // is sent even though the group member rows were just rewritten.
                            requestListener.loadSuccess(image);
                        } else {
                            requestListener.loadError();
                        }
                    }

                    @Override
                    public void onError(Response<CommonResponse<GetUserInfoBean.DataBean>> response) {
                        super.onError(response);
                        requestListener.loadError();
                    }
                });
    }


}
