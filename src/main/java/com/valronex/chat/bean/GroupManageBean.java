/*
 * The identity fields are fixed by the constructor, and only select changes afterwards, through
 * setSelect. A fresh row starts unselected.
 */
package com.valronex.chat.bean;

/**
 * A member row of the member-management screen, selectable for removal.
 */
public class GroupManageBean {
    private String userId;
    private String groupId;
    private String name;
    private String groupRemarkName;
    private String showName;
    private String portraitUri;
    /**
     * Starts false, so the rows picked for removal are exactly those set to true afterwards.
     */
    private boolean select;

    /**
     * showName is passed in ready-made; this class does not derive it from name or
     * groupRemarkName.
     */
    public GroupManageBean(String userId, String groupId, String name, String groupRemarkName, String showName, String portraitUri) {
        this.userId = userId;
        this.groupId = groupId;
        this.name = name;
        this.groupRemarkName = groupRemarkName;
        this.showName = showName;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }

    public String getShowName() {
        return showName;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
