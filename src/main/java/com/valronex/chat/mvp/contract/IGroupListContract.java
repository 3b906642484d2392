/*
 * Group-list contract matching IGroupContract: a bare view and a presenter that returns the Groups
 * database entries.
 */
package com.valronex.chat.mvp.contract;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;
import com.valronex.common.db.module.Groups;

import java.util.List;

/**
 * 群组列表
 */
public interface IGroupListContract {

    interface IGroupListView extends IBaseView {

    }

    interface IGroupListPresenter extends IBasePresenter<IGroupListView> {
        List<Groups> getGroupList();
    }
}
