/*
 * Declares the same methods as IRecommendContract but under differently named view and presenter
 * types, so an implementation of one does not satisfy the other. Results flow the same way:
 * matching through two view callbacks, additions echoed back by position.
 */
package com.valronex.chat.mvp.contract;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

import java.util.List;

public interface IRecommendFragContract {
    interface IRecommendView extends IBaseView {
        void matchingMailSuccess(List<ContactSortBean> mailList);

        void matchingMailFail();

        void addFriendSuccess(int position);
    }

    interface IRecommendPresenter extends IBasePresenter<IRecommendView> {
        void checkMailList(List<ContactSortBean> mailList);

        List<ContactSortBean> getContactList();

        void addFriend(int position, ContactSortBean contactSortBean, String remark);

        List<ContactSortBean> getFriendList();
    }
}
