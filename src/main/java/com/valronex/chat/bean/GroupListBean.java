/*
 * The constructor fixes the group's id, name and portrait. The conversation is attached later by
 * setConversation and stays null until then, so sorting by last message has to allow rows without
 * one.
 */
package com.valronex.chat.bean;

import io.rong.imlib.model.Conversation;

/**
 * A row of the group list, with its conversation for sorting by the last message.
 */
public class GroupListBean {
    private String groupId;
    private String groupName;
    private String groupUrl;
    /**
     * The Rong IM conversation of this group; null until it is set.
     */
    private Conversation conversation;

    public GroupListBean(String groupId, String groupName, String groupUrl) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupUrl = groupUrl;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupUrl() {
        return groupUrl;
    }

    public Conversation getConversation() {
        return conversation;
    }

    /**
     * The name can change after construction, while the id and portrait cannot.
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }
}
