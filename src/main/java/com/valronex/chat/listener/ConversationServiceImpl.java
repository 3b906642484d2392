/*
 * Registers, at the router's conversation-service path, a ChatConversationService whose init does
 * nothing and whose changeConversationMode only tests whether the given fragment is a
 * ChatFragment, changing no state.
 */
package com.valronex.chat.listener;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valronex.chat.fragment.ChatFragment;
import com.valronex.common.router.RouterMap;
import com.valronex.common.router.listener.ChatConversationService;

/**
 * 类说明   会话
 */
@Route(path = RouterMap.ROUTER_SERVICE_CONVERSATION)
public class ConversationServiceImpl implements ChatConversationService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void changeConversationMode(Fragment fragment, int k) {
        boolean isChatFragment = fragment instanceof ChatFragment;
    }
}
