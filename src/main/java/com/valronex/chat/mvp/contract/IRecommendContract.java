/*
 * Pairs a recommendation view with a presenter that checks a contact list and adds friends from
 * it. checkMailList reports through matchingMailSuccess or matchingMailFail, and the position
 * handed to addFriend is echoed back to addFriendSuccess. The two getters return their lists
 * synchronously.
 */
package com.valronex.chat.mvp.contract;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

import java.util.List;

public interface IRecommendContract {
    interface IRecommandView extends IBaseView {
        void matchingMailSuccess(List<ContactSortBean> mailList);

        void matchingMailFail();

        void addFriendSuccess(int position);
    }

    interface IRecommandPresenter extends IBasePresenter<IRecommandView> {
        void checkMailList(List<ContactSortBean> mailList);

        List<ContactSortBean> getContactList();

        void addFriend(int position, ContactSortBean contactSortBean, String remark);

        List<ContactSortBean> getFriendList();
    }
}
