/*
 * Holds a conversation type and a target id, and answers whether a given type and id pair names
 * the same conversation.
 */
package com.valronex.chat.bean;

import com.valronex.common.utils.StringUtil;

import io.rong.imlib.model.Conversation;

public class ChatBean {
    private Conversation.ConversationType conversationType;
    private String targerId;
    public ChatBean(Conversation.ConversationType conversationType, String targerId) {
        this.conversationType = conversationType;
        this.targerId = targerId;
    }
    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargerId() {
        return targerId;
    }

    public void setTargerId(String targerId) {
        this.targerId = targerId;
    }

    /**
     * The type is compared with ==, so the very same constant must be passed, while the ids go
     * through StringUtil.isEquals. For example, a call with the bean's own type and an equal id
     * string returns true, and a different type returns false whatever the id.
     */
    public boolean isCurrent(Conversation.ConversationType conversationType, String targerId) {
        return conversationType == getConversationType() && StringUtil.isEquals(targerId, getTargerId());
    }
}
