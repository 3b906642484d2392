/*
 * Filters a caller-supplied contact list down to the entries that have a private or group
 * conversation in the RongIM client, and reports the filtered list through the listener.
 */
package com.valronex.chat.mvp.model;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.utils.LogUtils;
import com.valronex.common.utils.StringUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Description  会话列表的model
 */
public class BaseConversationModel {
    /**
     * 获得会话列表
     */
    public void getConversationList(List<ContactSortBean> dataList, IRequestListener<List<ContactSortBean>> listener) {
        List<ContactSortBean> conversationsList = new ArrayList<>();
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        Conversation conversation = list.get(i);
                        // Private conversations map to type 1 and all others to 3, to compare
                        // against ContactSortBean's type. Only private and group conversations are
                        // requested below.
                        int type = conversation.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 3;
                        String id = conversation.getTargetId();
                        // Each conversation scans the whole dataList, so a contact is added once
                        // per matching conversation. The result follows the client's conversation
                        // order, not dataList order.
                        for (ContactSortBean sortBean : dataList) {
                            if (sortBean != null && StringUtil.isEquals(id, sortBean.getUserId()) && type == sortBean.getType()) {
                                conversationsList.add(sortBean);
                            }
                        }
                    }
                }
                listener.loadSuccess(conversationsList);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Errors are still reported as success. The list is empty at this point, so
                // callers see no contacts rather than a failure.
                listener.loadSuccess(conversationsList);

                LogUtils.d(" ConversationModel onError() called with: errorCode = [" + errorCode + "]");
            }
        }, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP);
    }
}
