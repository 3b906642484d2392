/*
 * Model for sending a resource to contacts. It inherits the upload calls from UploadModel and adds
 * friend and group lists, each read through its own base model.
 */
package com.valronex.chat.mvp.model;

import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.mvp.model.BaseFriendModel;
import chat.valronex.base.mvp.model.BaseGroupModel;
import chat.valronex.base.mvp.model.UploadModel;

import java.util.List;

public class SendResourceModel extends UploadModel {
    /**
     * Both helper models are created with this instance and reused on every call.
     */
    private BaseFriendModel friendModel = new BaseFriendModel();
    private BaseGroupModel groupModel = new BaseGroupModel();

    //获取好友列表
    public List<ContactSortBean> getFriendList() {
        return friendModel.getFriendList();
    }

    //获取群组列表
    public List<ContactSortBean> getGroupList() {
        return groupModel.getGroupList();
    }
}
