package com.valronex.mine.bean;

/**
 * The user a comment replies to: id, display name and avatar URL.
 */
public class User {
    private String id;
    private String name;
    private String headUrl;

    public User(String id, String name, String headUrl) {
        this.id = id;
        this.name = name;
        this.headUrl = headUrl;
    }

    public String getName() {
        return name;
    }
}
