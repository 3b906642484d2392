package com.valronex.comment.bean;

/**
 * One god found by FIND_SEARCH; attentionUs is the number of followers, isAttention 1 when followed.
 */
public class SearchBean {

    private String id;
    private String godCommentName;
    private String godCommentImgUrl;
    private int attentionUs;
    private int isAttention;

    public String getId() {
        return id;
    }

    public String getGodCommentName() {
        return godCommentName;
    }

    public String getGodCommentImgUrl() {
        return godCommentImgUrl;
    }

    public int getAttentionUs() {
        return attentionUs;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }
}
