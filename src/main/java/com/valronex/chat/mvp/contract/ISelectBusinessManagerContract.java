/*
 * Declares an empty view and an empty presenter typed to it, so all behaviour comes from the base
 * interfaces.
 */
package com.valronex.chat.mvp.contract;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

public interface ISelectBusinessManagerContract {
    interface ISelectBusinessManagerView extends IBaseView {

    }

    interface ISelectBusinessManagerPresenter extends IBasePresenter<ISelectBusinessManagerView> {
    }
}
