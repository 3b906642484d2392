/*
 * Holds one friend's data as String fields that setters fill and getters return unchanged, and
 * derives the display name from the remark and user name.
 */
package chat.valronex.base.bean;

import android.text.TextUtils;

/**
 * Single friend record, with the same fields as FriendListBean.DataBean.
 */
public class FriendsBean {

    private String id;
    private String frendId;
    private String frendRemark;
    private String frendUserName;
    private String frendUserTag;
    private String frendPhone;
    /**
     * isFrend, isFennoro and frendSex are plain text; nothing here converts or checks their
     * values.
     */
    private String isFrend;
    private String isFennoro;
    private String frendHeaderImgUrl;
    private String frendSex;
    private String frendAreaCode;

    /**
     * Display name: the remark when it is non-empty, else frendUserName.
     */
    public String getShowName(){
        String showName = "";
        // A null remark and an empty remark both fall through to the user name.
        if(TextUtils.isEmpty(frendRemark)){//备注为空
            // Appending a null frendUserName to the empty start yields the text "null"; with a
            // null remark and user name "Wang" the result is "Wang".
            showName+=frendUserName;
        }else{
            // TextUtils.isEmpty only tests null and length zero, so a remark of " " is shown
            // instead of the user name.
            showName=frendRemark;
        }
        // Never null: the first branch builds a new String and the second runs only for a non-null
        // remark.
        return showName;
    }
    /**
     * The accessors below store and return values with no checks, so a null passed to a setter
     * comes back as null.
     */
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
