/*
 * Supplies the friend list for a screen that selects friends and groups. It reads the list
 * directly from a BaseFriendModel held for the presenter's lifetime and returns it without
 * touching the view.
 */
package com.valronex.chat.mvp.presenter;

import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.mvp.model.BaseFriendModel;

import com.valronex.chat.mvp.contract.ISelectFriendAndGroupContract;
import com.valronex.common.base.presenter.BaseMvpPresenter;

import java.util.List;

public class SelectFriendAndGroupPresenter extends BaseMvpPresenter<ISelectFriendAndGroupContract.ISelectFriendAndGroupView> implements ISelectFriendAndGroupContract.ISelectFriendAndGroupPresenter {

    private BaseFriendModel friendModel = new BaseFriendModel();

    @Override
    public List<ContactSortBean> getFriendList() {
        return friendModel.getFriendList();
    }
}
