/*
 * The outer class has no members of its own. DataBean carries the totals and the list, and
 * RedPackListBean carries one packet, all read through getters. With no setters, values come only
 * from reflection-based deserialization and otherwise stay null or 0.
 */
package com.valronex.chat.bean;

import java.util.List;

/**
 * The red packets I received (getFromPacketList): the totals and one page of packets.
 */
public class GetFromPacketListBean {

    /**
     * Payload of the answer. Amounts such as sumMoney are kept as strings, so no rounding happens
     * here and callers parse or show them as needed.
     */
    public static class DataBean {
        private String sumMoney;
        /**
         * An int, so a missing total reads as 0.
         */
        private int sumNumber;
        /**
         * Null when the answer carried no list, so check it before iterating.
         */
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
         * A received packet: its kind (orderFlag), sender, time and amount.
         */
        public static class RedPackListBean {
            /**
             * An int, so a packet without a kind reads as 0.
             */
            private int orderFlag;
            private String headerImg;
            private String userName;
            private String createdDate;
            private String money;

            public int getOrderFlag() {
                return orderFlag;
            }

            public String getHeaderImg() {
                return headerImg;
            }

            public String getUserName() {
                return userName;
            }

            public String getCreatedDate() {
                return createdDate;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
