/*
 * Plain data holder for a post and its comments: every field has a getter and a setter, with no
 * logic, checks or defaults beyond Java's zero, false and null. Like and dislike states are int
 * flags kept beside their counts, and each EvaluateBean holds a list of its own type, so replies
 * form a tree. With no serialization annotations, the field names are what a field-based JSON
 * mapper matches, so renaming a field changes the data it receives.
 */
package com.valronex.comment.bean;

import java.util.List;

/**
 * One god-comment post as the server sends it (the feeds, GOD_COMMENT_ID, the rankings), also carried as
 * JSON in Intent extras. isSmilingFace / isCryingFace: 1 when the user liked / disliked it.
 */
public class GodCommentBean {
    private String id;
    /**
     * The post's text is under context, while EvaluateBean keeps a comment's text under content.
     */
    private String context;
    private String fileUrl;
    private int orderFlag;
    private String createdBy;
    private String godCommentName;
    private String godCommentImgUrl;
    private long createdDate;
    /**
     * isSmilingFace and isCryingFace are int flags paired with the counts after them; nothing here
     * ties a flag to its count, so a toggle on the client must update both, e.g. liking a post
     * with 10 likes sets isSmilingFace to 1 and smilingFaceSize to 11.
     */
    private int isSmilingFace;
    private int smilingFaceSize;
    private int isCryingFace;
    private int cryingFaceSize;
    /**
     * A plain count from the data; nothing here keeps it equal to evaluateList's size.
     */
    private int evaluateSize;
    private int forwardSize;
    private int isAttention;
    /**
     * No default list is set, so it stays null until it is assigned or filled from data; callers
     * must check for null.
     */
    private List<EvaluateBean> evaluateList;
    /** Client side: the post's text is shown in full. */
    private transient boolean expand;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public int getOrderFlag() {
        return orderFlag;
    }

    public void setOrderFlag(int orderFlag) {
        this.orderFlag = orderFlag;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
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

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * Returned as the raw int; compare with 1, the only value given a meaning, rather than testing
     * for non-zero.
     */
    public int getIsSmilingFace() {
        return isSmilingFace;
    }

    public void setIsSmilingFace(int isSmilingFace) {
        this.isSmilingFace = isSmilingFace;
    }

    public int getSmilingFaceSize() {
        return smilingFaceSize;
    }

    public void setSmilingFaceSize(int smilingFaceSize) {
        this.smilingFaceSize = smilingFaceSize;
    }

    public int getIsCryingFace() {
        return isCryingFace;
    }

    public void setIsCryingFace(int isCryingFace) {
        this.isCryingFace = isCryingFace;
    }

    public int getCryingFaceSize() {
        return cryingFaceSize;
    }

    public void setCryingFaceSize(int cryingFaceSize) {
        this.cryingFaceSize = cryingFaceSize;
    }

    public int getEvaluateSize() {
        return evaluateSize;
    }

    public void setEvaluateSize(int evaluateSize) {
        this.evaluateSize = evaluateSize;
    }

    public int getForwardSize() {
        return forwardSize;
    }

    public void setForwardSize(int forwardSize) {
        this.forwardSize = forwardSize;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public List<EvaluateBean> getEvaluateList() {
        return evaluateList;
    }

    public void setEvaluateList(List<EvaluateBean> evaluateList) {
        this.evaluateList = evaluateList;
    }

    /**
     * expand is transient and defaults to false, so a serializer that honours transient leaves it
     * out and a copy rebuilt from JSON starts collapsed.
     */
    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    /** One comment or reply; evaluateList holds its first replies. */
    public static class EvaluateBean {
        private String id;
        private String userId;
        private String content;
        private String operationId;
        private String godCommentName;
        private String godCommentImgUrl;
        private long createdDate;
        private int isSmilingFace;
        private int smilingFaceSize;
        private int isCryingFace;
        private int cryingFaceSize;
        private int totalRow;
        /**
         * orderNum is a String, so sorting on it compares text, where "10" comes before "9",
         * unless it is parsed first.
         */
        private String orderNum;
        private String superUserId;
        private String superUserName;
        /**
         * Same type as its owner, so replies can hold replies; no depth limit is set here.
         */
        private List<EvaluateBean> evaluateList;
        /** Client side: 0 回复, 1 "N回复", 2 展开更多, 3 收起. */
        private int flagEvaluate;
        /** Client side: which list it was loaded in. */
        private int evaluateType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getOperationId() {
            return operationId;
        }

        public void setOperationId(String operationId) {
            this.operationId = operationId;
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

        public long getCreatedDate() {
            return createdDate;
        }

        public void setCreatedDate(long createdDate) {
            this.createdDate = createdDate;
        }

        /**
         * Same flag-and-count pairing as the post's fields, here per comment or reply.
         */
        public int getIsSmilingFace() {
            return isSmilingFace;
        }

        public void setIsSmilingFace(int isSmilingFace) {
            this.isSmilingFace = isSmilingFace;
        }

        public int getSmilingFaceSize() {
            return smilingFaceSize;
        }

        public void setSmilingFaceSize(int smilingFaceSize) {
            this.smilingFaceSize = smilingFaceSize;
        }

        public int getIsCryingFace() {
            return isCryingFace;
        }

        public void setIsCryingFace(int isCryingFace) {
            this.isCryingFace = isCryingFace;
        }

        public int getCryingFaceSize() {
            return cryingFaceSize;
        }

        public void setCryingFaceSize(int cryingFaceSize) {
            this.cryingFaceSize = cryingFaceSize;
        }

        public int getTotalRow() {
            return totalRow;
        }

        public void setTotalRow(int totalRow) {
            this.totalRow = totalRow;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getSuperUserId() {
            return superUserId;
        }

        public void setSuperUserId(String superUserId) {
            this.superUserId = superUserId;
        }

        public String getSuperUserName() {
            return superUserName;
        }

        public void setSuperUserName(String superUserName) {
            this.superUserName = superUserName;
        }

        public List<EvaluateBean> getEvaluateList() {
            return evaluateList;
        }

        public void setEvaluateList(List<EvaluateBean> evaluateList) {
            this.evaluateList = evaluateList;
        }

        /**
         * The setter stores any int; only 0 to 3 carry the meanings in the field's note, and
         * nothing here rejects other values.
         */
        public int getFlagEvaluate() {
            return flagEvaluate;
        }

        public void setFlagEvaluate(int flagEvaluate) {
            this.flagEvaluate = flagEvaluate;
        }

        public int getEvaluateType() {
            return evaluateType;
        }

        public void setEvaluateType(int evaluateType) {
            this.evaluateType = evaluateType;
        }
    }
}
