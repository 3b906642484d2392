/*
 * Pairs a view with a presenter that lists friends, deletes one and returns a single
 * ContactSortBean from getPc. Deletion reports back by handing a ContactSortBean to deleteSuccess
 * on the view.
 */
package com.valronex.chat.mvp.contract;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

import java.util.List;

public interface ISubFriendContract {
    interface ISubFriendView extends IBaseView {
        void deleteSuccess(ContactSortBean bean);
    }

    interface ISubFriendPresenter extends IBasePresenter<ISubFriendView> {
        List<ContactSortBean> getFriendList();

        void deleteFriend(ContactSortBean contactSortBean);

        ContactSortBean getPc();
    }
}
