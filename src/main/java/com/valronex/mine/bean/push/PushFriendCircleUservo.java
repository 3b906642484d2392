package com.valronex.mine.bean.push;

/**
 * The user who commented on or mentioned me in a circle post (pushed).
 */
public class PushFriendCircleUservo {
    private String id;

    public String getId() {
        return id;
    }
}
