/*
 * Lifecycle contract for presenters: attachView connects a view and detachView releases it.
 */
package com.valronex.common.base.presenter;

public interface IBasePresenter<V extends IBaseView> {

    /**
     * 将IView和IBasePresenter建立连接
     *
     * @param view
     */
    void attachView(V view);

    /**
     * 将IView和IBasePresenter关闭连接
     */
    void detachView();
}
