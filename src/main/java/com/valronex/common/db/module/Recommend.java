/*
 * Defines the greenDAO table of phone numbers. Each row holds one number and a database-assigned
 * id. Nothing here stops the same number from being stored more than once.
 */
package com.valronex.common.db.module;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 已处理过的推荐手机号
 */
@Entity
public class Recommend {
    @Id(autoincrement = true)
    private Long id;
    private String phone;

    public Recommend() {
    }

    /**
     * The id stays null, so an insert assigns the key.
     */
    public Recommend(String phone) {
        this.phone = phone;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
