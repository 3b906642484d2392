package com.valronex.chat.bean;

/**
 * The user a pushed message is about (the uservo JSON of app:addFriend and app:CustomUserMsgModel).
 */
public class ApplayUserBean {
    private String id;
    private String userName;
    private String headerImgUrl;
    private String sex;
    private String areaCode;
    private String userTag;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeaderImgUrl() {
        return headerImgUrl;
    }

    public String getSex() {
        return sex;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getUserTag() {
        return userTag;
    }
}
