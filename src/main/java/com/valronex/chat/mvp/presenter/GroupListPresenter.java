/*
 * Returns the group list from GroupManager's queryUserList directly to the caller; nothing is sent
 * to the view.
 */
package com.valronex.chat.mvp.presenter;

import com.valronex.chat.mvp.contract.IGroupListContract;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.db.GroupManager;
import com.valronex.common.db.module.Groups;

import java.util.List;

public class GroupListPresenter extends BaseMvpPresenter<IGroupListContract.IGroupListView> implements IGroupListContract.IGroupListPresenter {
    @Override
    public List<Groups> getGroupList() {
        return GroupManager.getInstance().queryUserList();
    }
}
