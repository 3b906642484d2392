/*
 * Holds the avatar URL, id and user name of one blocked user, with a getter and setter for each;
 * every field stays null until it is set.
 */
package com.valronex.mine.bean;

public class BlackListBean {

    private String blackHeaderImgUrl;
    private String blackId;
    private String blackUserName;

    public String getBlackHeaderImgUrl() {
        return blackHeaderImgUrl;
    }

    public void setBlackHeaderImgUrl(String blackHeaderImgUrl) {
        this.blackHeaderImgUrl = blackHeaderImgUrl;
    }

    public String getBlackId() {
        return blackId;
    }

    public void setBlackId(String blackId) {
        this.blackId = blackId;
    }

    public String getBlackUserName() {
        return blackUserName;
    }

    public void setBlackUserName(String blackUserName) {
        this.blackUserName = blackUserName;
    }
}
