/*
 * Group-invite contract. The presenter builds a ContactSortBean list from ids and contacts, lists
 * friends, extracts ids, and calls invite or invateGroupApple with a group id and id list. The
 * view gets success or error.
 */
package com.valronex.chat.mvp.contract;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

import java.util.List;

public interface IGroupInviteContract {
    interface GroupInvitePresenter extends IBasePresenter<GroupInviteView> {
        List<ContactSortBean> getIdSelectList(List<String> ids, List<ContactSortBean> list);

        List<ContactSortBean> getFriendList();

        List<String> getIdList(List<ContactSortBean> list);

        void invite(String id, List<String> list);

        void invateGroupApple(String groupId, List<String> list);
    }

    interface GroupInviteView extends IBaseView {
        void error();
        void success();
    }
}
