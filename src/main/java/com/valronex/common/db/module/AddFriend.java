/*
 * Plain data holder for one friend-request row, marked with greenDAO's @Entity so it is kept in a
 * database table; it has no logic beyond getters and setters. The field constructor sets every
 * field except id, which stays null so a new row takes its key from autoincrement.
 */
package com.valronex.common.db.module;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 好友申请，createId 为当前登录用户
 */
@Entity
public class AddFriend {
    /**
     * autoincrement = true makes the key an AUTOINCREMENT column, so ids of deleted rows are not
     * reused. The key is a Long so that null can mean not stored yet.
     */
    @Id(autoincrement = true)
    private Long id;
    private String createId;
    private String userId;
    /** 0 sent, 3 received, 1 accepted, 2 rejected */
    private int flag;
    private String message;
    private String userName;
    private String headUrl;
    /** the server id of the application */
    private long updApplyId;

    public AddFriend() {
    }

    /**
     * flag takes one of the codes listed on that field; flag and updApplyId are primitives and
     * cannot be null.
     */
    public AddFriend(String createId, String userId, int flag, String message, String userName, String headUrl,
                     long updApplyId) {
        this.createId = createId;
        this.userId = userId;
        this.flag = flag;
        this.message = message;
        this.userName = userName;
        this.headUrl = headUrl;
        this.updApplyId = updApplyId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCreateId() {
        return this.createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getFlag() {
        return this.flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadUrl() {
        return this.headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public long getUpdApplyId() {
        return this.updApplyId;
    }

    public void setUpdApplyId(long updApplyId) {
        this.updApplyId = updApplyId;
    }
}
