package com.valronex.common.base.presenter;

//此类是某页面特有
//此类中有成功回调的显示预览图成功状态、网络错误回调显示预览图失败状态
public interface IStatusBaseView extends IBaseView {

    /**
     * 请求成功回调
     */
    void success();

    /**
     * 网络错误回调
     */
    void fail();
}
