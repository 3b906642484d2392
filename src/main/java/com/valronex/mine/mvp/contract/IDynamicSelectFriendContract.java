/*
 * Empty contract: a view and a presenter that only inherit from IBaseView and IBasePresenter.
 */
package com.valronex.mine.mvp.contract;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

public interface IDynamicSelectFriendContract {
    interface IDynamicSelectFriendView extends IBaseView {
    }

    interface IDynamicSelectFriendPresenter extends IBasePresenter<IDynamicSelectFriendView> {

    }


}
