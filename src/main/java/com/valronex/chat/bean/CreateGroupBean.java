/*
 * A read-only result model. It has no constructor or setters, so its private fields are set only
 * by reflection-based deserialization, and any field missing from the answer stays null.
 */
package com.valronex.chat.bean;

/**
 * The group the server made for createGroup.
 */
public class CreateGroupBean {
    /**
     * The new group's id; createdBy and the remaining fields read as the server sent them.
     */
    private String id;
    private String groupName;
    private String groupHeaderImg;
    private String createdBy;
    private String groupContext;

    public String getId() {
        return id;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupHeaderImg() {
        return groupHeaderImg;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getGroupContext() {
        return groupContext;
    }
}
