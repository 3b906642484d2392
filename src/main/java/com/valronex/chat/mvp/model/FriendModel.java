/*
 * Gathers friend-screen operations behind one object by forwarding to a BaseFriendModel, a
 * BaseAddFriendModel, and a fresh BaseDeleteUserModel for each delete. It also builds a fixed
 * contact entry labelled "我的电脑".
 */
package com.valronex.chat.mvp.model;

import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.mvp.model.BaseFriendModel;
import chat.valronex.base.mvp.model.BaseMailModel;

import com.valronex.common.base.presenter.IRequestListener;

import java.util.List;

public class FriendModel {
    private BaseFriendModel friendModel = new BaseFriendModel();
    private BaseMailModel mailModel = new BaseMailModel();
    private BaseAddFriendModel addFriendModel = new BaseAddFriendModel();
    public FriendModel() {
    }

    public List<ContactSortBean> getFriendList() {
        return friendModel.getFriendList();
    }

    public void addFriend(ContactSortBean data, String message, final IRequestListener<String> listener) {
        // Sends the application using the contact's id, name and head URL together with the
        // caller's message.
        addFriendModel.sendFriendApplay(data.getUserId(), data.getName(), data.getHeadUrl(), message, listener);
    }

    public void deleteFriend(String data, IRequestListener<String> listener) {
        BaseDeleteUserModel model = new BaseDeleteUserModel();
        model.deleteFriend(data, listener);
    }

    public ContactSortBean getPc() {
        // The id "10085" matches the one ConversationModel keeps for private chats that have no
        // friend record.
        ContactSortBean contactSortBean = new ContactSortBean("我的电脑", 5);
        contactSortBean.setUserId("10085");
        return contactSortBean;
    }
}
