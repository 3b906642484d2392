package com.valronex.chat.bean.request;

/**
 * The JSON body of updGroup: a group's new name.
 */
public class UpdGroupRequest {
    private long groupId;
    private String name;

    public UpdGroupRequest(long groupId, String name) {
        this.groupId = groupId;
        this.name = name;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }
}
