package com.valronex.mine.bean;

/**
 * What the comment editor is writing: a comment on a circle post (PUBLIC) or a reply to one of its
 * comments (REPLY), with the post's and the comment's list positions.
 */
public class CommentConfig {

    public enum Type {
        PUBLIC, REPLY
    }

    public int circlePosition = -1;
    public int commentPosition = -1;
    public Type commentType;
    public long circleId;
    public String superUserId;
    public int orderNum;
    public User replyUser;
    public String comment;
}
