/*
 * ARouter provider contract exposing one no-argument refresh notification, notifyData.
 */
package com.valronex.common.router.listener;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface CommentService extends IProvider {
    void notifyData();
}
