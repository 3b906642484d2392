/*
 * Holds a friend-list reply as plain fields that setters fill and getters hand back without checks
 * or conversion. Each DataBean entry keeps one friend's data as Strings and builds the text to
 * show from its remark and user name, so callers read the list through getData and call
 * getShowName on each entry.
 */
package chat.valronex.base.bean;

import android.text.TextUtils;

import java.util.List;

/**
 * Server response for the friend list: success flag, message, code and the entries; data stays
 * null unless it is set.
 */
public class FriendListBean {
    /**
     * A bean whose setSuccess was never called reads false, the same as a failed reply.
     */
    private boolean success;
    private String message;
    /**
     * Kept as a String, so comparing it with a code is a text comparison left to callers.
     */
    private String code;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the held list itself, not a copy, so edits through it reach every holder of this
     * bean; it is null until setData runs.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One friend entry, with the same fields and display rule as FriendsBean.
     */
    public static class DataBean {
        private String id;
        private String frendId;
        private String frendRemark;
        private String frendUserName;
        private String frendUserTag;
        private String frendPhone;
        /**
         * isFrend, isFennoro and frendSex are held as text; this class gives their values no
         * meaning.
         */
        private String isFrend;
        private String isFennoro;
        private String frendHeaderImgUrl;
        private String frendSex;
        private String frendAreaCode;

        /**
         * A non-empty remark always wins; otherwise the user name is shown.
         */
        public String getShowName() {
            String showName = "";
            // TextUtils.isEmpty treats a null remark and an empty remark alike, so an empty remark
            // falls back to the user name.
            if (TextUtils.isEmpty(frendRemark)) {//备注为空
                // Concatenation turns a null user name into the text "null", so a missing remark
                // with a missing user name yields that word, not null or an empty string.
                showName += frendUserName;

            } else {
                // Plain assignment replaces the initial empty string; no prefix is kept.
                showName = frendRemark;
            }
            // TextUtils.isEmpty counts " " as non-empty, so a blank remark is returned as is.
            // Example: remark "Boss" with user name "Li" gives "Boss"; remark null with user name
            // "Li" gives "Li".
            return showName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFrendId() {
            return frendId;
        }

        public void setFrendId(String frendId) {
            this.frendId = frendId;
        }

        public String getFrendRemark() {
            return frendRemark;
        }

        public void setFrendRemark(String frendRemark) {
            this.frendRemark = frendRemark;
        }

        public String getFrendUserName() {
            return frendUserName;
        }

        public void setFrendUserName(String frendUserName) {
            this.frendUserName = frendUserName;
        }

        public String getFrendPhone() {
            return frendPhone;
        }

        public void setFrendPhone(String frendPhone) {
            this.frendPhone = frendPhone;
        }

        public String getIsFrend() {
            return isFrend;
        }

        public void setIsFrend(String isFrend) {
            this.isFrend = isFrend;
        }

        public String getIsFennoro() {
            return isFennoro;
        }

        public void setIsFennoro(String isFennoro) {
            this.isFennoro = isFennoro;
        }

        public String getFrendHeaderImgUrl() {
            return frendHeaderImgUrl;
        }

        public void setFrendHeaderImgUrl(String frendHeaderImgUrl) {
            this.frendHeaderImgUrl = frendHeaderImgUrl;
        }

        public String getFrendSex() {
            return frendSex;
        }

        public void setFrendSex(String frendSex) {
            this.frendSex = frendSex;
        }

        public String getFrendUserTag() {
            return frendUserTag;
        }

        public void setFrendUserTag(String frendUserTag) {
            this.frendUserTag = frendUserTag;
        }

        public String getFrendAreaCode() {
            return frendAreaCode;
        }

        public void setFrendAreaCode(String frendAreaCode) {
            this.frendAreaCode = frendAreaCode;
        }
    }
}
