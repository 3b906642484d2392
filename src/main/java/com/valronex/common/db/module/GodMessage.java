/*
 * Defines the greenDAO table for god-comment notices, one row per notice per logged-in user.
 * greenDAO builds a DAO from the fields and fills rows back through the no-argument constructor
 * and the setters. The int type chooses which of the other fields a notice uses.
 */
package com.valronex.common.db.module;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 神评消息通知
 */
@Entity
public class GodMessage {
    /**
     * With a null id, an insert makes SQLite assign the next key, and greenDAO writes it back into
     * the entity.
     */
    @Id(autoincrement = true)
    private Long id;
    /** the logged-in user the notice belongs to */
    private String userId;
    private String godId;
    /** 0 activity, 1 date like, 2 date comment, 3 comment like/dislike, 4/5 like on 0/1 */
    private int type;
    /**
     * Spelled context, not content; queries and callers must use this name as it stands.
     */
    private String context;
    private String fileUrl;
    private boolean isRead;
    private long time;
    /**
     * The comment-related fields can stay null for kinds of notice that carry no comment.
     */
    private String commentContent;
    private String commentId;
    private String godCommentImgUrl;
    private String godCommentName;
    private String fromUserId;

    public GodMessage() {
    }

    /**
     * Eight of the twelve arguments are Strings in a fixed order, so swapped arguments still
     * compile and quietly store values in the wrong columns. Each argument must match its
     * parameter by position. The id is left null so that an insert assigns one.
     */
    public GodMessage(String userId, String godId, int type, String context, String fileUrl, boolean isRead, long time,
                      String commentContent, String commentId, String godCommentImgUrl, String godCommentName,
                      String fromUserId) {
        this.userId = userId;
        this.godId = godId;
        this.type = type;
        this.context = context;
        this.fileUrl = fileUrl;
        this.isRead = isRead;
        this.time = time;
        this.commentContent = commentContent;
        this.commentId = commentId;
        this.godCommentImgUrl = godCommentImgUrl;
        this.godCommentName = godCommentName;
        this.fromUserId = fromUserId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGodId() {
        return this.godId;
    }

    public void setGodId(String godId) {
        this.godId = godId;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContext() {
        return this.context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getFileUrl() {
        return this.fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public boolean getIsRead() {
        return this.isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getCommentContent() {
        return this.commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentId() {
        return this.commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getGodCommentImgUrl() {
        return this.godCommentImgUrl;
    }

    public void setGodCommentImgUrl(String godCommentImgUrl) {
        this.godCommentImgUrl = godCommentImgUrl;
    }

    public String getGodCommentName() {
        return this.godCommentName;
    }

    public void setGodCommentName(String godCommentName) {
        this.godCommentName = godCommentName;
    }

    public String getFromUserId() {
        return this.fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }
}
