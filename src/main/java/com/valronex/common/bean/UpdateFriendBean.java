package com.valronex.common.bean;

/**
 * Payload of "event_update_friend": type 1 added, 2 deleted, 3 changed, 4 refresh all; the friend's userId.
 */
public class UpdateFriendBean {

    private int type;
    private String userId;

    public UpdateFriendBean(int type, String userId) {
        this.type = type;
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }
}
