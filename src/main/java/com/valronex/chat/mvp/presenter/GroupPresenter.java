/*
 * Returns the group list straight from GroupManager's queryUserList, the same query as
 * GroupListPresenter, with no view callback.
 */
package com.valronex.chat.mvp.presenter;

import com.valronex.chat.mvp.contract.IGroupContract;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.db.GroupManager;
import com.valronex.common.db.module.Groups;

import java.util.List;

public class GroupPresenter extends BaseMvpPresenter<IGroupContract.IGroupView> implements IGroupContract.IGroupPresenter {
    @Override
    public List<Groups> getGroupList() {
        return GroupManager.getInstance().queryUserList();
    }
}
