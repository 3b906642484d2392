/*
 * Gives the authority screens the current friend list and helpers that match, find and extract
 * contact ids, while inheriting the circle-filter network calls from BaseAuthorityModel. The
 * helpers delegate to one BaseContactModel made in the constructor, and the friend model is
 * created on first use.
 */
package com.valronex.mine.mvp.modle;

import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.mvp.model.BaseContactModel;
import chat.valronex.base.mvp.model.BaseFriendModel;

import java.util.List;

public class AuthrityModel extends BaseAuthorityModel {

    private BaseFriendModel friendModel;
    private BaseContactModel baseContactModel;

    public AuthrityModel(){
        baseContactModel =new BaseContactModel();
    }

    /**
     * 获取全部好友
     *
     * @return
     */
    public List<ContactSortBean> getFriendList() {
        // Created on the first call and reused afterwards; this field is separate from the private
        // friendModel of the parent class.
        if (friendModel == null) {
            friendModel = new BaseFriendModel();
        }
        return friendModel.getFriendList();
    }

    /**
     * 根据id寻找所有选中人
     *
     * @param operationIds
     * @param friendList
     * @return
     */
    public List<ContactSortBean> getIdSelectList(List<String> operationIds, List<ContactSortBean> friendList) {
        return baseContactModel.getIdSelectList(operationIds, friendList);
    }

    /**
     * 根据ID在列表中查找对象
     *
     * @return
     */
    public ContactSortBean findIdByList(String id, List<ContactSortBean> contactList) {
        return baseContactModel.findIdByList(id, contactList);
    }


    /**
     * 获取对象的 userId
     *
     * @param contactList
     * @return
     */
    public List<String> getIdList(List<ContactSortBean> contactList) {
        return baseContactModel.getIdList(contactList);
    }
}
