/*
 * Has the same two-level shape as MaterialBean: DataBeanX holds totalPage and the page's entries,
 * and each DataBean adds a review status and remark to the content in source and its like and
 * share counts. As there, only the like flag and the two counts have setters.
 */
package com.valronex.mine.bean;

import java.util.List;

/**
 * One page of the user's own uploads (PERSON_MATERIAL) with their review state: status 0 under
 * review, 1 passed, 2 rejected (remark says why).
 */
public class PersonMeterialBean {

    public static class DataBeanX {
        private int totalPage;
        private List<DataBean> data;

        /**
         * Used to decide whether more pages remain.
         */
        public int getTotalPage() {
            return totalPage;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String id;
            private int status;
            private String source;
            private String remark;
            private int isFabulous;
            private int fabulousNum;
            private int shareNum;

            public String getId() {
                return id;
            }

            public int getStatus() {
                return status;
            }

            public String getSource() {
                return source;
            }

            public String getRemark() {
                return remark;
            }

            public int getIsFabulous() {
                return isFabulous;
            }

            /**
             * The setters change only this in-memory entry.
             */
            public void setIsFabulous(int isFabulous) {
                this.isFabulous = isFabulous;
            }

            public int getFabulousNum() {
                return fabulousNum;
            }

            public void setFabulousNum(int fabulousNum) {
                this.fabulousNum = fabulousNum;
            }

            public int getShareNum() {
                return shareNum;
            }

            public void setShareNum(int shareNum) {
                this.shareNum = shareNum;
            }
        }
    }
}
