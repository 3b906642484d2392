package com.valronex.chat.bean.push;

/**
 * A group's new name and introduction, pushed in app:CustomUserMsgModel (flag 10).
 */
public class PushGroupData {
    private String id;
    private String groupName;
    private String groupContext;

    public String getId() {
        return id;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupContext() {
        return groupContext;
    }
}
