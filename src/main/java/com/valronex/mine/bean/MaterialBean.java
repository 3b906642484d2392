/*
 * DataBeanX holds the total page count and one page of entries; each DataBean carries the author
 * fields, the content in source and its like and share counts. The like flag and the two counts
 * are the only fields with setters, so a screen can change an entry's like state and counts but
 * nothing else.
 */
package com.valronex.mine.bean;

import java.util.List;

/**
 * The material library (GET_MATERIAL): one page of approved images, videos or texts. A null
 * createdBy marks official material; source is the text itself or a JSON ResourcesBean list.
 */
public class MaterialBean {

    /**
     * totalPage tells the caller when there are no more pages to request.
     */
    public static class DataBeanX {
        private int totalPage;
        private List<DataBean> data;

        public int getTotalPage() {
            return totalPage;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String id;
            private String createdBy;
            private String headerImgUrl;
            private String userName;
            private String source;
            /**
             * fabulousNum counts likes and shareNum counts shares.
             */
            private int fabulousNum;
            private int shareNum;
            private int isFabulous;

            public String getId() {
                return id;
            }

            public String getCreatedBy() {
                return createdBy;
            }

            public String getHeaderImgUrl() {
                return headerImgUrl;
            }

            public String getUserName() {
                return userName;
            }

            public String getSource() {
                return source;
            }

            public int getFabulousNum() {
                return fabulousNum;
            }

            /**
             * The setters change only this in-memory entry.
             */
            public void setFabulousNum(int fabulousNum) {
                this.fabulousNum = fabulousNum;
            }

            public int getShareNum() {
                return shareNum;
            }

            public void setShareNum(int shareNum) {
                this.shareNum = shareNum;
            }

            public int getIsFabulous() {
                return isFabulous;
            }

            public void setIsFabulous(int isFabulous) {
                this.isFabulous = isFabulous;
            }
        }
    }
}
