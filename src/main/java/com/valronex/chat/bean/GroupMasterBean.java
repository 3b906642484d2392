package com.valronex.chat.bean;

/**
 * A row of the managers screen: type 1 the owner, 0 a manager, -1 the "add manager" entry.
 */
public class GroupMasterBean implements Comparable<GroupMasterBean> {
    private String userId;
    private String name;
    private String head;
    private int type;

    public GroupMasterBean(String userId, String name, String head, int type) {
        this.userId = userId;
        this.name = name;
        this.head = head;
        this.type = type;
    }

    public GroupMasterBean(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getHead() {
        return head;
    }

    public int getType() {
        return type;
    }

    /**
     * The owner first, then the managers, the add entry last.
     */
    @Override
    public int compareTo(GroupMasterBean o) {
        return Integer.compare(o.type, type);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GroupMasterBean && userId != null && userId.equals(((GroupMasterBean) o).userId);
    }

    @Override
    public int hashCode() {
        return userId == null ? 0 : userId.hashCode();
    }
}
