/*
 * ARouter provider contract that lets other modules switch the conversation list's display mode
 * within a given fragment.
 */
package com.valronex.common.router.listener;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ChatConversationService extends IProvider {
    /**
     * 切换会话列表的mode
     */
    void changeConversationMode(Fragment context, int mode);
}
