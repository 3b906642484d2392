/*
 * Empty contract: a view and a presenter that only inherit from IBaseView and IBasePresenter.
 */
package com.valronex.mine.mvp.contract;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

public interface ISelectRemindContract {
    interface ISelectRemindView extends IBaseView {
    }

    interface ISelectRemindPresenter extends IBasePresenter<ISelectRemindView> {

    }


}
