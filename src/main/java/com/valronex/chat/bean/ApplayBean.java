package com.valronex.chat.bean;

/**
 * A friend application as the server pushes it in an app:addFriend message (its extra).
 */
public class ApplayBean {
    private long id;
    private String userId;
    private String message;
    private String failMessage;

    public long getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getMessage() {
        return message;
    }

    public String getFailMessage() {
        return failMessage;
    }
}
