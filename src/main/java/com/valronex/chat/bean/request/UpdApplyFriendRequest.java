/*
 * Holds the five values that update an existing friend request: its id, the two user ids, an int
 * type and a failure message.
 */
package com.valronex.chat.bean.request;

public class UpdApplyFriendRequest {

    /**
     * id :22
     * userId : 1
     * frendId : 2
     * type : 1
     * failMessage:二次开发
     */

    private long id;
    private long userId;
    private long frendId;
    private int type;
    private String failMessage;

    /**
     * Leaves the three ids and type at 0 and failMessage null, so a caller using this form must
     * fill each field through its setter.
     */
    public UpdApplyFriendRequest() {
    }

    /**
     * The three long ids come first, in the order id, userId, frendId. Since all three share a
     * type, a swap compiles without error.
     */
    public UpdApplyFriendRequest(long id, long userId, long frendId, int type, String failMessage) {
        this.id = id;
        this.userId = userId;
        this.frendId = frendId;
        this.type = type;
        this.failMessage = failMessage;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFailMessage() {
        return failMessage;
    }

    public void setFailMessage(String failMessage) {
        this.failMessage = failMessage;
    }
}
