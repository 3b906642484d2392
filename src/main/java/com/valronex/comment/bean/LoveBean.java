/*
 * Wraps a paged list response: page holds a startNum and pageSize window plus its GodCommentBean
 * entries, and us holds a second GodCommentBean list next to it.
 */
package com.valronex.comment.bean;

import java.util.List;

public class LoveBean {

    private PageBean page;
    private List<GodCommentBean> us;

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public List<GodCommentBean> getUs() {
        return us;
    }

    public void setUs(List<GodCommentBean> us) {
        this.us = us;
    }

    public static class PageBean {
        /**
         * PageBean fields are public as well as behind accessors, so they can be read or written
         * either way, and none of them is validated.
         */
        public int startNum;
        public int pageSize;

        public List<GodCommentBean> data;

        public int getStartNum() {
            return startNum;
        }

        public void setStartNum(int startNum) {
            this.startNum = startNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public List<GodCommentBean> getData() {
            return data;
        }

        public void setData(List<GodCommentBean> data) {
            this.data = data;
        }

    }
}
