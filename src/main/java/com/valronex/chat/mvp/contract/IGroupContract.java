/*
 * Group-list contract: the view adds nothing to IBaseView and the presenter only returns the
 * Groups database entries.
 */
package com.valronex.chat.mvp.contract;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;
import com.valronex.common.db.module.Groups;

import java.util.List;

/**
 * 群组列表
 */
public interface IGroupContract {

    interface IGroupView extends IBaseView {

    }

    interface IGroupPresenter extends IBasePresenter<IGroupView> {
        List<Groups> getGroupList();
    }
}
