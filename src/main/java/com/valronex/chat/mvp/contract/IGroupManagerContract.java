/*
 * Group-manager contract. The presenter fetches a group's managers, extracts their ids, deletes
 * one and changes the invite type. The view receives each result or failure.
 */
package com.valronex.chat.mvp.contract;

import com.valronex.chat.bean.GetGroupBusinessBean;
import com.valronex.chat.bean.GroupMasterBean;
import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

import java.util.ArrayList;
import java.util.List;

public interface IGroupManagerContract {
    interface IGroupManagerPresenter extends IBasePresenter<IGroupManagerView> {
        void getGroupManager(String groupId);

        ArrayList<String> getIdList(List<GroupMasterBean> managementsBeanList);

        void delGroupManager(String groupId, GroupMasterBean bean);

        void updateInvateType(String groupId, int i);

        /**
         * Maps GetGroupBusinessBean items, the type getGroupManagerSuccess delivers, into
         * GroupMasterBean.
         */
        List<GroupMasterBean> obatinGroupMasterBean(List<GetGroupBusinessBean> list);
    }

    interface IGroupManagerView extends IBaseView {
        void getGroupManagerSuccess(List<GetGroupBusinessBean> list);
        void getGroupManagerFail();
        void delSuccess(GroupMasterBean bean);
        void updateInviteSuccess(int type);
        void updateInviteFail(int type);
    }
}
