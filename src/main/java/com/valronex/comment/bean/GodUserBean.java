/*
 * Groups a list of GodCommentBean entries with two counts, fabulousCount and godCommentSize, both
 * kept as strings rather than numbers.
 */
package com.valronex.comment.bean;

import java.util.List;

public class GodUserBean {
    private String fabulousCount;
    private List<GodCommentBean> godCommentList;
    /**
     * Stored on its own and never derived from godCommentList, so it matches the list only when
     * callers set both consistently.
     */
    private String godCommentSize;

    public List<GodCommentBean> getGodCommentList() {
        return godCommentList;
    }

    public void setGodCommentList(List<GodCommentBean> godCommentList) {
        this.godCommentList = godCommentList;
    }

    public String getFabulousCount() {
        return fabulousCount;
    }

    public void setFabulousCount(String fabulousCount) {
        this.fabulousCount = fabulousCount;
    }

    public String getGodCommentSize() {
        return godCommentSize;
    }

    public void setGodCommentSize(String godCommentSize) {
        this.godCommentSize = godCommentSize;
    }
}
