/*
 * Holds a person's profile data: identity details in godUser and a set of integer counts and flags
 * beside it. Unlike the top-level GodUserBean in this package, which keeps its counts as strings,
 * each count here is an int, so unset values read as 0.
 */
package com.valronex.comment.bean;

public class PersonDetailBean {

    /**
     * Resolves to the nested PersonDetailBean.GodUserBean declared below, not to the package-level
     * GodUserBean, because a member class shadows a same-named type inside this file.
     */
    private GodUserBean godUser;
    private int fabulousCount;
    private int attentionUs;
    private int godCommentSize;
    private int attetnionOp;
    /**
     * Stored as an int flag, like the isAttention field of AttentnionBean rows.
     */
    private int isAttention;

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public int getAttetnionOp() {
        return attetnionOp;
    }

    public void setAttetnionOp(int attetnionOp) {
        this.attetnionOp = attetnionOp;
    }

    public GodUserBean getGodUser() {
        return godUser;
    }

    public void setGodUser(GodUserBean godUser) {
        this.godUser = godUser;
    }

    public int getFabulousCount() {
        return fabulousCount;
    }

    public void setFabulousCount(int fabulousCount) {
        this.fabulousCount = fabulousCount;
    }

    public int getGodCommentSize() {
        return godCommentSize;
    }

    public void setGodCommentSize(int godCommentSize) {
        this.godCommentSize = godCommentSize;
    }

    public int getAttentionUs(){
        return attentionUs;
    }

    public void setAttentionUs(int attentionUs){
        this.attentionUs = attentionUs;
    }

    /**
     * Carries avatar URL, name, id and an integer level; level reads as 0 when never set.
     */
    public static class GodUserBean {

        private String godCommentImgUrl;
        private String godCommentName;
        private String id;
        private int level;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGodCommentName() {
            return godCommentName;
        }

        public void setGodCommentName(String godCommentName) {
            this.godCommentName = godCommentName;
        }

        public String getGodCommentImgUrl() {
            return godCommentImgUrl;
        }

        public void setGodCommentImgUrl(String godCommentImgUrl) {
            this.godCommentImgUrl = godCommentImgUrl;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }
}
