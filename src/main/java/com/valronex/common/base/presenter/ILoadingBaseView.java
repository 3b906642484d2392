/*
 * View contract that adds calls to show and dismiss a loading dialog.
 */
package com.valronex.common.base.presenter;

public interface ILoadingBaseView extends IBaseView {

    /**
     * 展示LoadingDialog
     */
    void showLoading();

    /**
     * 删除LoadingDialog
     */
    void dismissLoading();
}
