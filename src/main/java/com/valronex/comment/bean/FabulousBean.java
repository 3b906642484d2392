package com.valronex.comment.bean;

/**
 * Data of INSERT_GOD_FABULOUS: the vote that was toggled, type 0 like, 1 dislike.
 */
public class FabulousBean {

    private int type;

    public int getType() {
        return type;
    }
}
