/*
 * Holds the new friend's id, name, head image, frendName, phone, sex, area code and userTag as
 * strings. They can only be read through getters, so the fields are filled directly by whatever
 * builds the object, and any absent value stays null.
 */
package com.valronex.chat.bean.push;

/**
 * The new friend carried in the extra of the "we are now friends" text message.
 */
public class PushAutoAddFriend {
    private String id;
    private String userName;
    private String headerImgUrl;
    private String frendName;
    private String phone;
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

    public String getFrendName() {
        return frendName;
    }

    public String getPhone() {
        return phone;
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
