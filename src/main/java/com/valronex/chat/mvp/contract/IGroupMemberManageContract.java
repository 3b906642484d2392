/*
 * Group member management contract: the presenter lists GroupManageBean members and calls outGroup
 * with a group id, and the view hears deleteSuccess.
 */
package com.valronex.chat.mvp.contract;

import com.valronex.chat.bean.GroupManageBean;
import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

import java.util.List;

public interface IGroupMemberManageContract {
    interface GroupMemberManagePresenter extends IBasePresenter<GroupMemberManageView> {
        List<GroupManageBean> getGroupMember(String memberId);

        /**
         * Returns a String, the same type outGroup takes as its idList.
         */
        String getSelectId(List<GroupManageBean> selectList);

        void outGroup(String groupId, String idList);
    }

    interface GroupMemberManageView extends IBaseView {
        void deleteSuccess();
    }
}
