/*
 * Pairs an empty view with a presenter exposing two synchronous getters, one for friends and one
 * for groups, both returning ContactSortBean lists.
 */
package com.valronex.chat.mvp.contract;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

import java.util.List;

public interface ISendMessageContract {
    interface ISendMessageView extends IBaseView {

    }

    interface ISendMessagePresenter extends IBasePresenter<ISendMessageView> {
        List<ContactSortBean> getFriendList();

        List<ContactSortBean> getGroupList();
    }
}
