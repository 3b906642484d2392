package com.valronex.comment.bean.request;

/**
 * JSON body of UPDATE_GOD_COMMENT: delFlag "1" deletes the user's post.
 */
public class UpdateGodCommentBean {

    private String godCommentId;
    private String userId;
    private String delFlag;

    public UpdateGodCommentBean(String godCommentId, String userId, String delFlag) {
        this.godCommentId = godCommentId;
        this.userId = userId;
        this.delFlag = delFlag;
    }
}
