package com.valronex.comment.listener;

import com.valronex.comment.bean.FabulousBean;
import com.valronex.common.base.presenter.IRequestListener;

/**
 * Like requests report their result through the callback passed in, not through a return value or
 * another method here.
 */
public interface OnSubGodChangener {
    void share(String godId);

    void commentNumber(int number);

    /**
     * 主评问题
     *
     * @param id
     * @param praiseStatus
     * @param type
     * @param callback
     */
    void godFabulous(String id, int praiseStatus, boolean type, IRequestListener<FabulousBean> callback);
}
