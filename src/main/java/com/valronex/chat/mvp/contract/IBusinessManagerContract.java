/*
 * Contract for group business cards. The presenter builds id and head lists from ContactSortBean
 * lists, fetches members, updates a card type and selects a group. The view gets a GroupBean, a
 * success or a failure.
 */
package com.valronex.chat.mvp.contract;

import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.bean.GroupBean;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

import java.util.List;

public interface IBusinessManagerContract {

    interface IBusinessManagerPresenter extends IBasePresenter<IBusinessManagerView> {
        void setIdSelectList(List<String> ids, List<ContactSortBean> list);

        List<String> getIdList(List<ContactSortBean> list);

        List<String> getGroupMemberHead(List<ContactSortBean> list);

        List<ContactSortBean> getGroupMemberList(String id);

        void updateCardType(String groupId, int type, String cardId);
        void selGroup(String groupId);
    }

    interface IBusinessManagerView extends IBaseView {
        void requestGroupSuccess(GroupBean bean);
        void success();
        void requestGroupFail();
    }
}
