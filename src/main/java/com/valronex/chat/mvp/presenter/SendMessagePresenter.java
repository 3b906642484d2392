/*
 * Presenter that hands the friend list and the group list from its own SendMessageModel straight
 * to the caller as return values, with no asynchronous step or view callback.
 */
package com.valronex.chat.mvp.presenter;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.chat.mvp.contract.ISendMessageContract;
import com.valronex.chat.mvp.model.SendMessageModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;

import java.util.List;

public class SendMessagePresenter  extends BaseMvpPresenter<ISendMessageContract.ISendMessageView> implements ISendMessageContract.ISendMessagePresenter {
    private SendMessageModel model=new SendMessageModel();
    @Override
    public List<ContactSortBean> getFriendList() {
        return model.getFriendList();
    }
    @Override
    public List<ContactSortBean> getGroupList() {
        return model.getGroupList();
    }
}
