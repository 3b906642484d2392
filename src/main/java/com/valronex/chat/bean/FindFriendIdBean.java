/*
 * Plain data holder that pairs a person's details with a friend's. Most of its nineteen String
 * fields come as a plain field and a frend-prefixed twin. The class only stores and returns
 * values: nothing is validated or derived, so each field reads exactly what was last set, and null
 * before that.
 */
package com.valronex.chat.bean;

public class FindFriendIdBean {

    /**
     * userId pairs with frendId. The same split holds for remark, userName, phone, headerImgUrl,
     * sex, userTag and areaCode, so code filling the friend side must use the frend-prefixed
     * setters rather than the plain ones.
     */
    private String userId;
    private String frendId;
    private String remark;
    private String frendRemark;
    private String userName;
    private String frendUserName;
    /**
     * phone and areaCode are separate fields, and nothing here joins them, so a full number has to
     * be built by the caller from both.
     */
    private String phone;
    private String frendPhone;
    /**
     * trueName, isFrend and isFennoro have no frend-prefixed twin, so only one value of each is
     * kept.
     */
    private String trueName;
    /**
     * isFrend and isFennoro are Strings, not booleans. Checks must compare text, and an unset flag
     * is null rather than false.
     */
    private String isFrend;
    private String isFennoro;
    private String headerImgUrl;
    private String frendHeaderImgUrl;
    //个人的性别
    private String sex;
    //个人的签名
    private String userTag;
    //好友的个性签名
    private String frendUserTag;
    //个人绑定的手机号的区号
    private String areaCode;
     //好友绑定的手机号的区号
    private String frendAreaCode;
    //好友的性别
    private String frendSex;

    /**
     * The getters and setters below hand references straight through with no trimming or checks. A
     * getter returns null until its setter has run.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFrendId() {
        return frendId;
    }

    public void setFrendId(String frendId) {
        this.frendId = frendId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFrendRemark() {
        return frendRemark;
    }

    public void setFrendRemark(String frendRemark) {
        this.frendRemark = frendRemark;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFrendUserName() {
        return frendUserName;
    }

    public void setFrendUserName(String frendUserName) {
        this.frendUserName = frendUserName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFrendPhone() {
        return frendPhone;
    }

    public void setFrendPhone(String frendPhone) {
        this.frendPhone = frendPhone;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getIsFrend() {
        return isFrend;
    }

    public void setIsFrend(String isFrend) {
        this.isFrend = isFrend;
    }

    public String getIsFennoro() {
        return isFennoro;
    }

    public void setIsFennoro(String isFennoro) {
        this.isFennoro = isFennoro;
    }

    public String getHeaderImgUrl() {
        return headerImgUrl;
    }

    public void setHeaderImgUrl(String headerImgUrl) {
        this.headerImgUrl = headerImgUrl;
    }

    public String getFrendHeaderImgUrl() {
        return frendHeaderImgUrl;
    }

    public void setFrendHeaderImgUrl(String frendHeaderImgUrl) {
        this.frendHeaderImgUrl = frendHeaderImgUrl;
    }

    /**
     * sex and frendSex are free text; nothing here limits them to particular values.
     */
    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUserTag() {
        return userTag;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getFrendSex() {
        return frendSex;
    }

    public void setFrendSex(String frendSex) {
        this.frendSex = frendSex;
    }

    public String getFrendUserTag() {
        return frendUserTag;
    }

    public void setFrendUserTag(String frendUserTag) {
        this.frendUserTag = frendUserTag;
    }

    public String getFrendAreaCode() {
        return frendAreaCode;
    }

    public void setFrendAreaCode(String frendAreaCode) {
        this.frendAreaCode = frendAreaCode;
    }
}
