/*
 * Carries a user's avatar URL, name and id as strings, the same three identifying fields as
 * PersonDetailBean.GodUserBean but without a level.
 */
package com.valronex.comment.bean.push;

public class PushGodUser {

    private String godCommentImgUrl;
    private String godCommentName;
    private String id;

    public String getGodCommentImgUrl() {
        return godCommentImgUrl;
    }

    public void setGodCommentImgUrl(String godCommentImgUrl) {
        this.godCommentImgUrl = godCommentImgUrl;
    }

    public String getGodCommentName() {
        return godCommentName;
    }

    public void setGodCommentName(String godCommentName) {
        this.godCommentName = godCommentName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
