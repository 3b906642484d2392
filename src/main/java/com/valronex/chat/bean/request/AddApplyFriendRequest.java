/*
 * Holds the three values of a friend request: two numeric user ids and a free-text message, all
 * set together by the only constructor and changeable later through setters.
 */
package com.valronex.chat.bean.request;

public class AddApplyFriendRequest {

    /**
     * userId : 1
     * frendId :2
     * message:你好我是xxx
     */

    private long userId;
    private long frendId;
    private String message;

    /**
     * As the only constructor, it requires all three values; there is no no-argument form.
     */
    public AddApplyFriendRequest(long userId, long frendId, String message) {
        this.userId = userId;
        this.frendId = frendId;
        this.message = message;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getFrendId() {
        return frendId;
    }

    public void setFrendId(long frendId) {
        this.frendId = frendId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
