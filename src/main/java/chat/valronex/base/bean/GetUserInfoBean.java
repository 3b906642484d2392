/*
 * Holds one user's public profile in a read-only DataBean: id, display name, head image URL, sex,
 * area code, tag and a payee id. All seven fields are strings and have getters only.
 */
package chat.valronex.base.bean;

/**
 * A user's public information as the server returns it.
 */
public class GetUserInfoBean {

    public static class DataBean {
        private String id;
        private String userName;
        private String headerImgUrl;
        private String sex;
        private String areaCode;
        private String userTag;
        private String alipayPayeeUserId;

        public String getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getHeaderImgUrl() {
            return headerImgUrl;
        }

        public String getSex() {
            return sex;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public String getUserTag() {
            return userTag;
        }

        public String getAlipayPayeeUserId() {
            return alipayPayeeUserId;
        }
    }
}
