/*
 * Plain data holder for thirteen group profile fields, read and written only through its getters
 * and setters. No constructor is declared, so Java supplies a no-argument one, and every field
 * starts as null, or 0 for isManager. Unlike PushGroupInvite, it is not Parcelable, so it cannot
 * be put into a Bundle as a Parcelable without conversion.
 */
package com.valronex.chat.bean.push;

public class PushGroupManager {

    /**
     * The dates are stored as the strings given; nothing here parses or checks their format.
     */
    private String createdDate;
    private String groupAppeal;
    private String groupArea;
    private String groupEmail;
    private String groupId;
    private String groupPhone;
    private String groupSign;
    private String groupTag;
    private String groupUserHeadImage;
    private String id;
    /**
     * isManager is an int flag. This class gives no meaning to its values and does not check their
     * range, so any int set through the setter is kept as it is.
     */
    private int isManager;
    private String remark;
    private String userId;

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getGroupAppeal() {
        return groupAppeal;
    }

    public void setGroupAppeal(String groupAppeal) {
        this.groupAppeal = groupAppeal;
    }

    public String getGroupArea() {
        return groupArea;
    }

    public void setGroupArea(String groupArea) {
        this.groupArea = groupArea;
    }

    public String getGroupEmail() {
        return groupEmail;
    }

    public void setGroupEmail(String groupEmail) {
        this.groupEmail = groupEmail;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupPhone() {
        return groupPhone;
    }

    public void setGroupPhone(String groupPhone) {
        this.groupPhone = groupPhone;
    }

    public String getGroupSign() {
        return groupSign;
    }

    public void setGroupSign(String groupSign) {
        this.groupSign = groupSign;
    }

    public String getGroupTag() {
        return groupTag;
    }

    public void setGroupTag(String groupTag) {
        this.groupTag = groupTag;
    }

    public String getGroupUserHeadImage() {
        return groupUserHeadImage;
    }

    public void setGroupUserHeadImage(String groupUserHeadImage) {
        this.groupUserHeadImage = groupUserHeadImage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsManager() {
        return isManager;
    }

    public void setIsManager(int isManager) {
        this.isManager = isManager;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
