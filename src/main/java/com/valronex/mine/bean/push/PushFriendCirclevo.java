package com.valronex.mine.bean.push;

/**
 * The circle post a pushed comment or mention is about.
 */
public class PushFriendCirclevo {
    private String circleId;
    private String context;
    private String fileUrl;

    public String getCircleId() {
        return circleId;
    }

    public String getContext() {
        return context;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
