/*
 * Empty contract: the forward view and presenter add nothing to IBaseView and IBasePresenter.
 */
package com.valronex.chat.mvp.contract;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

/**
 * 转发
 */
public interface IForwardContract {

    interface IForwardView extends IBaseView{

    }

    interface IForwardPresenter extends IBasePresenter<IForwardView>{

    }
}
