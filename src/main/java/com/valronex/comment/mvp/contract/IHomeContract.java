/*
 * Declares an empty view interface and an empty presenter interface, with the presenter bound to
 * the view type through IBasePresenter.
 */
package com.valronex.comment.mvp.contract;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

public interface IHomeContract {
    interface IHomeView extends IBaseView {

    }

    interface IHomePresenter extends IBasePresenter<IHomeContract.IHomeView> {

    }
}
