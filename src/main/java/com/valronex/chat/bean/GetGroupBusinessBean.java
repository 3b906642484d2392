/*
 * A read-only card model: ten String fields with getters only, set by reflection-based
 * deserialization and null when absent. It implements Serializable, so a whole card can be passed
 * through Intent.putExtra or a Bundle.
 */
package com.valronex.chat.bean;

import java.io.Serializable;

/**
 * A member's business card in a group; also what the server pushes when a member or manager changes.
 */
public class GetGroupBusinessBean implements Serializable {
    /**
     * groupId and userId together name whose card this is and in which group.
     */
    private String groupId;
    private String userId;
    private String remark;
    private String groupUserHeadImage;
    private String groupArea;
    private String groupTag;
    private String groupPhone;
    private String groupEmail;
    private String groupSign;
    private String groupAppeal;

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

    public String getGroupArea() {
        return groupArea;
    }

    public String getGroupTag() {
        return groupTag;
    }

    public String getGroupPhone() {
        return groupPhone;
    }

    public String getGroupEmail() {
        return groupEmail;
    }

    public String getGroupSign() {
        return groupSign;
    }

    public String getGroupAppeal() {
        return groupAppeal;
    }
}
