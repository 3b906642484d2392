/*
 * Models the login or register answer as nested holders: DataBean carries one UserVOBean with the
 * user's id, contact, tokens, profile and payee fields, all read through getters.
 */
package com.valronex.common.bean;

/**
 * The data of a login or register answer: the user, with the IM token and the HTTP authorization token.
 */
public class LoginBean {

    /**
     * getUserVO returns null whenever no user object was set.
     */
    public static class DataBean {
        private UserVOBean userVO;

        public UserVOBean getUserVO() {
            return userVO;
        }

        /**
         * Every field is a String, so even sex and areaCode stay text; with no setters, these
         * getters give read-only access.
         */
        public static class UserVOBean {
            private String id;
            private String phone;
            private String password;
            /**
             * token and fennoroToken are two separate values; callers pick the one they need by
             * name.
             */
            private String token;
            private String fennoroToken;
            private String trueName;
            private String headerImgUrl;
            private String userName;
            private String userTag;
            private String sex;
            private String areaCode;
            private String alipayPayeeUserId;
            private String godCommentName;
            private String godCommentImgUrl;

            /**
             * Each getter returns its field unchanged, null for any field never set.
             */
            public String getId() {
                return id;
            }

            public String getPhone() {
                return phone;
            }

            public String getPassword() {
                return password;
            }

            public String getToken() {
                return token;
            }

            public String getFennoroToken() {
                return fennoroToken;
            }

            public String getTrueName() {
                return trueName;
            }

            public String getHeaderImgUrl() {
                return headerImgUrl;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserTag() {
                return userTag;
            }

            public String getSex() {
                return sex;
            }

            public String getAreaCode() {
                return areaCode;
            }

            public String getAlipayPayeeUserId() {
                return alipayPayeeUserId;
            }

            public String getGodCommentName() {
                return godCommentName;
            }

            public String getGodCommentImgUrl() {
                return godCommentImgUrl;
            }
        }
    }
}
