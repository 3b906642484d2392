/*
 * Holds the createGroup fields, fixed at construction with no setters. userId is one string
 * holding the members' ids joined together, while createdBy is the creator as a number, so the two
 * ids differ in type.
 */
package com.valronex.chat.bean.request;

/**
 * The fields of createGroup: name, head image, the members' ids joined, and the creator.
 */
public class CreateGroupRequest {
    private String groupName;
    private String groupHeaderImg;
    private String userId;
    private long createdBy;

    public CreateGroupRequest(String groupName, String groupHeaderImg, String userId, long createdBy) {
        this.groupName = groupName;
        this.groupHeaderImg = groupHeaderImg;
        this.userId = userId;
        this.createdBy = createdBy;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupHeaderImg() {
        return groupHeaderImg;
    }

    public String getUserId() {
        return userId;
    }

    public long getCreatedBy() {
        return createdBy;
    }
}
