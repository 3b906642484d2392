/*
 * Friend-list contract. The presenter returns friends as ContactSortBean, deletes one and returns
 * a separate getPc entry. The view is told of each deletion with a ContactSortBean.
 */
package com.valronex.chat.mvp.contract;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

import java.util.List;

/**
 * 朋友列表
 */
public interface IFriendContract {
    interface IFriendView extends IBaseView {
        void deleteSuccess(ContactSortBean friendListBean);

    }

    interface IFriendPresenter extends IBasePresenter<IFriendView> {
        List<ContactSortBean> getFriendList();

        void deleteFriend(ContactSortBean friendListBean);

        ContactSortBean getPc();
    }
}
