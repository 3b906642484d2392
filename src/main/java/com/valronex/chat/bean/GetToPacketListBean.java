package com.valronex.chat.bean;

import java.util.List;

/**
 * The red packets I sent (getToPacketList): the totals and one page of packets.
 */
public class GetToPacketListBean {

    public static class DataBean {
        private String sumMoney;
        private int sumNumber;
        private List<RedPackListBean> redPackList;

        public String getSumMoney() {
            return sumMoney;
        }

        public int getSumNumber() {
            return sumNumber;
        }

        public List<RedPackListBean> getRedPackList() {
            return redPackList;
        }

        /**
         * A sent packet: its kind (orderFlag), time, amount and whether all was taken.
         */
        public static class RedPackListBean {
            private int orderFlag;
            private String createdDate;
            private String money;
            private String statusName;

            public int getOrderFlag() {
                return orderFlag;
            }

            public String getCreatedDate() {
                return createdDate;
            }

            public String getMoney() {
                return money;
            }

            public String getStatusName() {
                return statusName;
            }
        }
    }
}
