/*
 * Plain holder for a single list of GodCommentBean entries, exposed through a getter and setter.
 */
package com.valronex.comment.bean;

import java.util.List;

public class FollowBean {
    private List<GodCommentBean> data;

    public List<GodCommentBean> getData() {
        return data;
    }

    public void setData(List<GodCommentBean> data) {
        this.data = data;
    }
}
