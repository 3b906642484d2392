/*
 * An immutable row model. The one constructor sets every field and the getters only read them, so
 * changing a row means building a new instance.
 */
package com.valronex.chat.bean;

/**
 * A row of the add-friend screen: a search hit or a recommended contact.
 */
public class AddFriendBean {
    private String name;
    private String headUrl;
    private String id;
    /**
     * Which of the two row kinds this is, as the caller passes it.
     */
    private boolean recommend;
    /**
     * Whether the user is already a friend; it is fixed at construction and is not refreshed here.
     */
    private boolean friend;

    public AddFriendBean(String name, String headUrl, String id, boolean recommend, boolean friend) {
        this.name = name;
        this.headUrl = headUrl;
        this.id = id;
        this.recommend = recommend;
        this.friend = friend;
    }

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getId() {
        return id;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public boolean isFriend() {
        return friend;
    }
}
