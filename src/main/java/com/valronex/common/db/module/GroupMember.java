/*
 * Defines the greenDAO table of group members, one row per user per group. Besides the getters and
 * setters, it picks the name and portrait to show: the member's group-card values win over the
 * user's own ones. greenDAO fills rows through the no-argument constructor and the setters.
 */
package com.valronex.common.db.module;

import android.text.TextUtils;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 群成员
 */
@Entity
public class GroupMember {
    /**
     * With a null id, an insert makes the database assign the key, so one user in two groups gives
     * two separate rows.
     */
    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String name;
    /**
     * An empty string counts as unset here, just like null, because showName tests it with
     * TextUtils.isEmpty.
     */
    private String groupRemarkName;
    private String portraitUri;
    private String groupId;
    private String sex;
    private String area;
    private String autograph;
    /** 1 for a group manager */
    private int isManager;
    /**
     * An empty value makes showPortraitUri fall back to portraitUri, just as a null one does.
     */
    private String groupHeadImage;

    public GroupMember() {
    }

    /**
     * All arguments but isManager are Strings, so a swapped pair compiles without error. The id
     * stays null until insert.
     */
    public GroupMember(String userId, String name, String groupRemarkName, String portraitUri, String groupId,
                       String sex, String area, String autograph, int isManager, String groupHeadImage) {
        this.userId = userId;
        this.name = name;
        this.groupRemarkName = groupRemarkName;
        this.portraitUri = portraitUri;
        this.groupId = groupId;
        this.sex = sex;
        this.area = area;
        this.autograph = autograph;
        this.isManager = isManager;
        this.groupHeadImage = groupHeadImage;
    }

    /**
     * The name on the member's group card when set, else the user's own name.
     */
    public String showName() {
        // For example, with groupRemarkName "" and name "A", isEmpty is true, so the result is
        // "A". If both are empty, the user's own name is returned, which may itself be null or "".
        return TextUtils.isEmpty(groupRemarkName) ? name : groupRemarkName;
    }

    /**
     * The head image on the member's group card when set, else the user's own portrait.
     */
    public String showPortraitUri() {
        // For example, with groupHeadImage null and portraitUri "p.jpg", the result is "p.jpg". A
        // non-empty group head image always wins, even when it no longer points anywhere.
        return TextUtils.isEmpty(groupHeadImage) ? portraitUri : groupHeadImage;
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

    public String getGroupRemarkName() {
        return this.groupRemarkName;
    }

    public void setGroupRemarkName(String groupRemarkName) {
        this.groupRemarkName = groupRemarkName;
    }

    public String getPortraitUri() {
        return this.portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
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

    public int getIsManager() {
        return this.isManager;
    }

    public void setIsManager(int isManager) {
        this.isManager = isManager;
    }

    public String getGroupHeadImage() {
        return this.groupHeadImage;
    }

    public void setGroupHeadImage(String groupHeadImage) {
        this.groupHeadImage = groupHeadImage;
    }
}
