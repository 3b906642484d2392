/*
 * Holds a member's group nickname for updRemark, fixed at construction and readable through
 * getters only.
 */
package com.valronex.chat.bean.request;

/**
 * A member's nickname (and head image) in a group, for updRemark.
 */
public class UpdRemarkRequest {
    private String groupId;
    private String userId;
    private String remark;
    private String groupUserHeadImage;

    /**
     * Leaves groupUserHeadImage null; the four-argument form sends a head image too.
     */
    public UpdRemarkRequest(String groupId, String userId, String remark) {
        this.groupId = groupId;
        this.userId = userId;
        this.remark = remark;
    }

    /**
     * Same as the three-argument form, but also sets the head image.
     */
    public UpdRemarkRequest(String groupId, String userId, String remark, String groupUserHeadImage) {
        this.groupId = groupId;
        this.userId = userId;
        this.remark = remark;
        this.groupUserHeadImage = groupUserHeadImage;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getUserId() {
        return userId;
    }

    public String getRemark() {
        return remark;
    }

    public String getGroupUserHeadImage() {
        return groupUserHeadImage;
    }
}
