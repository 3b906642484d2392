package com.valronex.chat.bean.push;

/**
 * A member's new group nickname and head image, pushed in app:CustomUserMsgModel (flag 11).
 */
public class PushGroupUser {
    private String id;
    private String userName;
    private String headerImgUrl;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeaderImgUrl() {
        return headerImgUrl;
    }
}
