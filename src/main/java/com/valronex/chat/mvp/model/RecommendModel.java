/*
 * A thin facade over two helpers. Phone contacts are loaded and checked against the server by
 * BaseMailModel. Friend requests go through BaseAddFriendModel, using the chosen contact's user
 * id, name and head URL plus the caller's message.
 */
package com.valronex.chat.mvp.model;

import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.mvp.model.BaseMailModel;

import com.valronex.common.base.presenter.IRequestListener;

import java.util.List;

public class RecommendModel {

    private BaseMailModel mailModel;
    private BaseAddFriendModel addFriendModel;
    public RecommendModel(){
        mailModel = new BaseMailModel();
        addFriendModel = new BaseAddFriendModel();
    }

    public List<ContactSortBean> getContactList(){
        return mailModel.getMail();
    }

    public void checkMailList(List<ContactSortBean> mailList, IRequestListener<List<ContactSortBean>> requestListener){
        mailModel.checkMailList(mailList,requestListener);
    }

    public void addFriend(ContactSortBean contactSortBean,String content,IRequestListener<String> requestListener){
        // contactSortBean must be non-null, since its fields are read before the request helper is
        // called.
        addFriendModel.sendFriendApplay(contactSortBean.getUserId(),contactSortBean.getName(),
                contactSortBean.getHeadUrl(),content,requestListener);
    }
}
