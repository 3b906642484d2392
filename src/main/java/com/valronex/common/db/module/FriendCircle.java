/*
 * Defines the greenDAO table for friend-circle notices, one row per notice per logged-in user.
 * greenDAO builds a DAO from the fields and fills rows back through the no-argument constructor
 * and the setters. The id stays null until insert, when the database assigns it.
 */
package com.valronex.common.db.module;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 朋友圈消息通知
 */
@Entity
public class FriendCircle {
    /**
     * Autoincrement on a Long key: a row inserted with a null id gets a fresh key from SQLite, and
     * the key is written back into the entity.
     */
    @Id(autoincrement = true)
    private Long id;
    /** the logged-in user the notice belongs to */
    private String userId;
    private String circleId;
    private String commentUserId;
    /** "0" comment, "1" reply, "2" mention */
    private String type;
    private String content;
    private String commentContent;
    private String fileUrl;
    /**
     * Defaults to false when the no-argument constructor is used, so a row built that way starts
     * unread.
     */
    private boolean isRead;
    /**
     * A long with no unit set here; callers should store and compare values in one unit.
     */
    private long time;

    public FriendCircle() {
    }

    /**
     * Leaves id null so that an insert assigns the key; rows built this way are never tied to an
     * existing row.
     */
    public FriendCircle(String userId, String circleId, String commentUserId, String type, String content,
                        String commentContent, String fileUrl, boolean isRead, long time) {
        this.userId = userId;
        this.circleId = circleId;
        this.commentUserId = commentUserId;
        this.type = type;
        this.content = content;
        this.commentContent = commentContent;
        this.fileUrl = fileUrl;
        this.isRead = isRead;
        this.time = time;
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

    public String getCircleId() {
        return this.circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCommentUserId() {
        return this.commentUserId;
    }

    public void setCommentUserId(String commentUserId) {
        this.commentUserId = commentUserId;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCommentContent() {
        return this.commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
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
}
