/*
 * Pairs an empty view with a presenter whose only declared method returns a friend list of
 * ContactSortBean synchronously, with no view callback.
 */
package com.valronex.chat.mvp.contract;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

import java.util.List;

public interface ISelectFriendAndGroupContract {
    interface ISelectFriendAndGroupView extends IBaseView {

    }

    interface ISelectFriendAndGroupPresenter extends IBasePresenter<ISelectFriendAndGroupView> {
        List<ContactSortBean> getFriendList();
    }
}
