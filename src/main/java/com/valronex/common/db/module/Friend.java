/*
 * Holds one local friend: profile fields, the remark in displayName, and three per-chat flags, all
 * in a greenDAO @Entity with an autoincrement Long key. showName is the only logic and picks the
 * label to display. The field constructor leaves id null and all three flags false.
 */
package com.valronex.common.db.module;

import android.text.TextUtils;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 本地好友
 */
@Entity
public class Friend {
    /**
     * Long rather than long, so a null id can mark a friend not yet saved.
     */
    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String name;
    private String portraitUri;
    private String displayName;
    private String phoneNumber;
    private String sex;
    private String area;
    private String autograph;
    /** true when the chat is muted (do not disturb) */
    private boolean notification;
    /** the chat is pinned */
    private boolean top;
    /** marked unread by hand */
    private boolean isUnRead;

    public Friend() {
    }

    /**
     * Takes the profile fields only; notification, top and isUnRead keep Java's default false and
     * must be set through their setters.
     */
    public Friend(String userId, String name, String portraitUri, String displayName, String phoneNumber,
                  String sex, String area, String autograph) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
        this.displayName = displayName;
        this.phoneNumber = phoneNumber;
        this.sex = sex;
        this.area = area;
        this.autograph = autograph;
    }

    /**
     * The remark (displayName) when set, else the user's own name.
     */
    public String showName() {
        // TextUtils.isEmpty treats both null and "" as empty, so either falls back to name. For
        // example, displayName "Boss" gives "Boss", while null or "" with name "Sam" gives "Sam";
        // if both are empty the result is name, possibly null.
        return TextUtils.isEmpty(displayName) ? name : displayName;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortraitUri() {
        return this.portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getSex() {
        return this.sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getArea() {
        return this.area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAutograph() {
        return this.autograph;
    }

    public void setAutograph(String autograph) {
        this.autograph = autograph;
    }

    public boolean isNotification() {
        return this.notification;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }

    public boolean isTop() {
        return this.top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean getIsUnRead() {
        return this.isUnRead;
    }

    public void setIsUnRead(boolean isUnRead) {
        this.isUnRead = isUnRead;
    }
}
