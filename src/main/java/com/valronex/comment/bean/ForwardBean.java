/*
 * Plain holder pairing a forward identifier with a user identifier, both kept as strings and
 * exposed through getters and setters.
 */
package com.valronex.comment.bean;

public class ForwardBean {
    private String forwardId;
    private String userId;

    public String getForwardId() {
        return forwardId;
    }

    public void setForwardId(String forwardId) {
        this.forwardId = forwardId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
