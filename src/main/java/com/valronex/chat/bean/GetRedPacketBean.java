/*
 * Three nested levels. DataBean holds my status and amount plus RedPacketVOBean, which holds the
 * packet and one RedPacketGetListBean entry per taker. The outer class has no members. Only a
 * taker entry's date, image and name have setters, so those alone can be rewritten after parsing.
 */
package com.valronex.chat.bean;

import java.util.List;

/**
 * A red packet's state as the server answers getRedPacket: my status with it (0 open, 1 got, 2 all
 * taken, 3 overdue), what I got, and the packet with who took what.
 */
public class GetRedPacketBean {

    public static class DataBean {
        /**
         * An int, so a missing status parses to 0, which the class comment lists as open.
         */
        private int status;
        private String money;
        /**
         * Null when the answer has no packet object.
         */
        private RedPacketVOBean redPacketVO;

        public int getStatus() {
            return status;
        }

        public String getMoney() {
            return money;
        }

        public RedPacketVOBean getRedPacketVO() {
            return redPacketVO;
        }

        public static class RedPacketVOBean {
            private String remark;
            /**
             * The packet's own amount, also a string; compare it with DataBean.money, which is my
             * share.
             */
            private String money;
            private int number;
            private String operationId;
            private String operationName;
            private String operationHeaderImg;
            private String createdDate;
            /**
             * One entry per taker; null when the answer had none.
             */
            private List<RedPacketGetListBean> redPacketGetList;

            public String getRemark() {
                return remark;
            }

            public String getMoney() {
                return money;
            }

            public int getNumber() {
                return number;
            }

            public String getOperationId() {
                return operationId;
            }

            public String getOperationName() {
                return operationName;
            }

            public String getOperationHeaderImg() {
                return operationHeaderImg;
            }

            public String getCreatedDate() {
                return createdDate;
            }

            public List<RedPacketGetListBean> getRedPacketGetList() {
                return redPacketGetList;
            }

            /**
             * One taker's record: who, when and how much.
             */
            public static class RedPacketGetListBean {
                private String createdBy;
                private String createdDate;
                private String headerImg;
                private String userName;
                private String money;

                public String getCreatedBy() {
                    return createdBy;
                }

                public String getCreatedDate() {
                    return createdDate;
                }

                /**
                 * Date, image and name can be rewritten after parsing; createdBy and money stay as
                 * received.
                 */
                public void setCreatedDate(String createdDate) {
                    this.createdDate = createdDate;
                }

                public String getHeaderImg() {
                    return headerImg;
                }

                public void setHeaderImg(String headerImg) {
                    this.headerImg = headerImg;
                }

                public String getUserName() {
                    return userName;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
                }

                public String getMoney() {
                    return money;
                }
            }
        }
    }
}
