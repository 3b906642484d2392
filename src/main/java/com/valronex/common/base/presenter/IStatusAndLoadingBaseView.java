package com.valronex.common.base.presenter;

//此类是某页面特有，有状态预览图且关联了请求数据时有loading弹窗
//此类中有loading弹窗的显示方法和隐藏方法
//此类中有成功回调的显示预览图成功状态、网络错误回调显示预览图失败状态
public interface IStatusAndLoadingBaseView extends IBaseView {

    /**
     * 展示LoadingDialog
     */
    void showLoading();

    /**
     * 删除LoadingDialog
     */
    void dismissLoading();

    /**
     * 请求成功回调
     */
    void success();

    /**
     * 网络错误回调
     */
    void fail();
}
