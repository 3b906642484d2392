/*
 * Carries nine editable group profile values, set all at once by the only constructor and
 * changeable one by one through setters.
 */
package com.valronex.chat.bean.request;

public class EditBusinessBean {
    /**
     * remark : 我是谁
     * groupUserHeadImage : 帅哥哟
     * groupArea : 棒棒的
     * groupTag : 棒棒的
     * groupPhone :
     * groupEmail :
     * isAllowAdd : 0
     * groupSign : 哈哈哈哈哈哈哈哈
     * groupAppeal :
     */

    private String remark;
    private String groupUserHeadImage;
    private String groupArea;
    private String groupTag;
    private String groupPhone;
    private String groupEmail;
    /**
     * isAllowAdd is an int. The sample above shows 0, and nothing here limits it to particular
     * values.
     */
    private int isAllowAdd;
    private String groupSign;
    private String groupAppeal;

    /**
     * The parameter order differs from the field order: groupUserHeadImage comes first and remark
     * second. Eight of the nine parameters are Strings, so passing these two swapped still
     * compiles and silently stores each value in the other field. Empty strings, as in the
     * sample's phone, email and appeal, are kept without any check.
     */
    public EditBusinessBean(String groupUserHeadImage, String remark, String groupArea, String groupTag, String groupPhone, String groupEmail, int isAllowAdd, String groupSign, String groupAppeal) {
        this.groupUserHeadImage = groupUserHeadImage;
        this.remark = remark;
        this.groupArea = groupArea;
        this.groupTag = groupTag;
        this.groupPhone = groupPhone;
        this.groupEmail = groupEmail;
        this.isAllowAdd = isAllowAdd;
        this.groupSign = groupSign;
        this.groupAppeal = groupAppeal;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getGroupUserHeadImage() {
        return groupUserHeadImage;
    }

    public void setGroupUserHeadImage(String groupUserHeadImage) {
        this.groupUserHeadImage = groupUserHeadImage;
    }

    public String getGroupArea() {
        return groupArea;
    }

    public void setGroupArea(String groupArea) {
        this.groupArea = groupArea;
    }

    public String getGroupTag() {
        return groupTag;
    }

    public void setGroupTag(String groupTag) {
        this.groupTag = groupTag;
    }

    public String getGroupPhone() {
        return groupPhone;
    }

    public void setGroupPhone(String groupPhone) {
        this.groupPhone = groupPhone;
    }

    public String getGroupEmail() {
        return groupEmail;
    }

    public void setGroupEmail(String groupEmail) {
        this.groupEmail = groupEmail;
    }

    public int getIsAllowAdd() {
        return isAllowAdd;
    }

    public void setIsAllowAdd(int isAllowAdd) {
        this.isAllowAdd = isAllowAdd;
    }

    public String getGroupSign() {
        return groupSign;
    }

    public void setGroupSign(String groupSign) {
        this.groupSign = groupSign;
    }

    public String getGroupAppeal() {
        return groupAppeal;
    }

    public void setGroupAppeal(String groupAppeal) {
        this.groupAppeal = groupAppeal;
    }
}
