package com.valronex.common.base.fragment.immerse;

/**
 * 沉浸式接口
 *
 */
public interface SimpleImmersionOwner {

    /**
     * 是否可以实现沉浸式
     *
     * @return
     */
    boolean immersionBarEnabled();

    /**
     * 初始化沉浸式
     */
    void initImmersionBar();
}
