/*
 * Models the server's answer for one page of group notices. The outer object holds a list, and
 * each entry carries the notice's id, author name and head image, creation time, text and attached
 * file link. Only getters exist, so the fields are set directly by whatever builds the objects.
 */
package com.valronex.chat.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of group notices, as the server answers getNotice.
 */
public class GroupNoticeBean {
    private List<GroupNoticeDataBean> data;

    public List<GroupNoticeDataBean> getData() {
        return data;
    }

    public static class GroupNoticeDataBean implements Serializable {
        private String id;
        private String userName;
        private String headerImgUrl;
        private long createdDate;
        private String context;
        private String fileUrl;

        public String getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getHeaderImgUrl() {
            return headerImgUrl;
        }

        public long getCreatedDate() {
            return createdDate;
        }

        public String getContext() {
            return context;
        }

        public String getFileUrl() {
            return fileUrl;
        }
    }
}
