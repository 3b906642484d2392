/*
 * Model for a friend list with deletion. Friends come from BaseFriendModel, each deletion goes
 * through a new BaseDeleteUserModel, and getPc builds a fixed computer contact.
 */
package com.valronex.chat.mvp.model;

import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.mvp.model.BaseFriendModel;

import com.valronex.common.base.presenter.IRequestListener;

import java.util.List;

public class SubFriendModel {
    private BaseFriendModel friendModel = new BaseFriendModel();
    private BaseAddFriendModel addFriendModel = new BaseAddFriendModel();

    //获取好友列表
    public List<ContactSortBean> getFriendList() {
        return friendModel.getFriendList();
    }

    //删除好友
    public void deleteFriend(String userId, IRequestListener<String> listener) {
        new BaseDeleteUserModel().deleteFriend(userId, listener);
    }

    //固定电脑
    public ContactSortBean getPc() {
        // A new object is built on each call, always with the same name, the value 5 and user id
        // "10085".
        ContactSortBean pc = new ContactSortBean("我的电脑", 5);
        pc.setUserId("10085");
        return pc;
    }

}
