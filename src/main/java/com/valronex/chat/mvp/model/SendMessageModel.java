/*
 * Gives two ContactSortBean lists: friends from BaseFriendModel and groups from BaseGroupModel.
 * Both are passed straight through, with no filtering or caching here.
 */
package com.valronex.chat.mvp.model;

import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.mvp.model.BaseFriendModel;
import chat.valronex.base.mvp.model.BaseGroupModel;

import java.util.List;

public class SendMessageModel {

    private BaseFriendModel friendModel;
    private BaseGroupModel groupModel;

    public SendMessageModel(){
        friendModel = new BaseFriendModel();
        groupModel = new BaseGroupModel();
    }

    public List<ContactSortBean> getFriendList(){
        return friendModel.getFriendList();
    }

    public List<ContactSortBean> getGroupList(){
        return groupModel.getGroupList();
    }




}
