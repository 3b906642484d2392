/*
 * Two constructors build the two row kinds. The search-hit form sets friend, and the
 * stored-request form sets flag, updApplyId and message, which leaves the other kind's fields at
 * their defaults. setFlag is the only mutator, so a request row changes state in place. Equality
 * uses only itemType and userId.
 */
package com.valronex.chat.bean;

/**
 * A row of the friend-request tab: 1 a search hit, 2 a stored request (flag 0 sent, 1 accepted, 2 refused, 3 received).
 */
public class FriendAddBean {
    /**
     * 1 or 2, as the class comment lists; it is part of equality.
     */
    private int itemType;
    private String headUrl;
    private String userName;
    private String userId;
    private boolean friend;
    private int flag;
    /**
     * Id of the stored request; it is 0 on search-hit rows.
     */
    private long updApplyId;
    private String message;

    /**
     * Search-hit row; flag stays 0, updApplyId 0 and message null.
     */
    public FriendAddBean(int itemType, String headUrl, String userName, String userId, boolean friend) {
        this.itemType = itemType;
        this.headUrl = headUrl;
        this.userName = userName;
        this.userId = userId;
        this.friend = friend;
    }

    /**
     * Stored-request row; friend stays false.
     */
    public FriendAddBean(int itemType, String headUrl, String userName, String userId, int flag, long updApplyId, String message) {
        this.itemType = itemType;
        this.headUrl = headUrl;
        this.userName = userName;
        this.userId = userId;
        this.flag = flag;
        this.updApplyId = updApplyId;
        this.message = message;
    }

    public int getItemType() {
        return itemType;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isFriend() {
        return friend;
    }

    public int getFlag() {
        return flag;
    }

    public long getUpdApplyId() {
        return updApplyId;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Moves a request to a new state, e.g. from 3 (received) to 1 (accepted). equals and hashCode
     * ignore flag, so the row still matches its lookup key.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FriendAddBean)) {
            return false;
        }
        FriendAddBean other = (FriendAddBean) o;
        // Two kind-2 rows for user "42" are equal even when their flags differ, while a kind-1 and
        // a kind-2 row for "42" are not. A row with a null userId equals nothing, not even itself.
        return itemType == other.itemType && userId != null && userId.equals(other.userId);
    }

    @Override
    public int hashCode() {
        // Uses userId alone, which fits equals because equal rows share a userId; a search hit and
        // a request for one user hash alike but are unequal.
        return userId == null ? 0 : userId.hashCode();
    }
}
