package com.valronex.mine.bean.push;

/**
 * A pushed comment on a circle post.
 */
public class PushFriendEvaluatevo {
    private String content;

    public String getContent() {
        return content;
    }
}
