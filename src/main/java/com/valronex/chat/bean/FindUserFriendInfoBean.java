package com.valronex.chat.bean;

/**
 * A user found by id or phone (findNameForRelat), with whether they are already my friend.
 */
public class FindUserFriendInfoBean {
    private String id;
    private String userName;
    private String headerImgUrl;
    private String areaCode;
    private String userTag;
    private boolean isFriend;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeaderImgUrl() {
        return headerImgUrl;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getUserTag() {
        return userTag;
    }

    public boolean isFriend() {
        return isFriend;
    }
}
