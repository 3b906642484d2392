/*
 * Plain greenDAO entity pairing a user id with an int type, keyed by an autoincrement Long id.
 */
package com.valronex.common.db.module;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 单聊和群聊的设置
 */
@Entity
public class ChatUserSet {
    @Id(autoincrement = true)
    private Long id;
    private int type;
    private String userId;

    public ChatUserSet() {
    }

    /**
     * Leaves id null, so the stored row receives its key from autoincrement.
     */
    public ChatUserSet(int type, String userId) {
        this.type = type;
        this.userId = userId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
