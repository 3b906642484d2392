/*
 * Holds thirteen fields of a group invite record and lets Android pass the record between
 * components as a Parcelable. writeToParcel writes the fields in one fixed order, and the
 * protected Parcel constructor reads them back in that same order. CREATOR exposes that
 * constructor to the framework. Shown here, the only way to build an instance is from a Parcel;
 * after that, the getters and setters read and change single fields.
 */
package com.valronex.chat.bean.push;

import android.os.Parcel;
import android.os.Parcelable;

public class PushGroupInvite implements Parcelable {

    /**
     * The write order is the wire format, because a Parcel stores no field names. Of the thirteen
     * values, the two ints come second (applyType) and tenth (isInvate), and the constructor must
     * read the same types at the same positions.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.applyContext);
        dest.writeInt(this.applyType);
        dest.writeString(this.createdBy);
        dest.writeString(this.createdDate);
        dest.writeString(this.groupId);
        dest.writeString(this.id);
        dest.writeString(this.invateHeaderUrl);
        dest.writeString(this.invateId);
        dest.writeString(this.invateName);
        dest.writeInt(this.isInvate);
        dest.writeString(this.lastUpdateDate);
        dest.writeString(this.userHeaderUrl);
        dest.writeString(this.userName);
    }

    /**
     * No file descriptors are written, so the content mask is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel delegates to the protected constructor, and newArray gives an empty array
     * of the requested size for the framework to fill.
     */
    public static final Creator<PushGroupInvite> CREATOR = new Creator<PushGroupInvite>() {
        @Override
        public PushGroupInvite createFromParcel(Parcel source) {
            return new PushGroupInvite(source);
        }

        @Override
        public PushGroupInvite[] newArray(int size) {
            return new PushGroupInvite[size];
        }
    };

    /**
     * This is the only declared constructor, so Java adds no no-argument one. Because it is
     * protected, code outside this package and its subclasses gets instances only through CREATOR.
     */
    protected PushGroupInvite(Parcel in) {
        this.applyContext = in.readString();
        this.applyType = in.readInt();
        this.createdBy = in.readString();
        this.createdDate = in.readString();
        this.groupId = in.readString();
        this.id = in.readString();
        this.invateHeaderUrl = in.readString();
        this.invateId = in.readString();
        this.invateName = in.readString();
        this.isInvate = in.readInt();
        this.lastUpdateDate = in.readString();
        this.userHeaderUrl = in.readString();
        this.userName = in.readString();
    }

    /**
     * The dates are kept as plain strings and are never parsed here. The two int fields default to
     * 0 and the strings default to null until the parcel fills them.
     */
    private String applyContext;
    private int applyType;
    private String createdBy;
    private String createdDate;
    private String groupId;
    private String id;
    private String invateHeaderUrl;
    private String invateId;
    private String invateName;
    private int isInvate;
    private String lastUpdateDate;
    private String userHeaderUrl;
    private String userName;

    public String getApplyContext() {
        return applyContext;
    }

    public void setApplyContext(String applyContext) {
        this.applyContext = applyContext;
    }

    public int getApplyType() {
        return applyType;
    }

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInvateHeaderUrl() {
        return invateHeaderUrl;
    }

    public void setInvateHeaderUrl(String invateHeaderUrl) {
        this.invateHeaderUrl = invateHeaderUrl;
    }

    public String getInvateId() {
        return invateId;
    }

    public void setInvateId(String invateId) {
        this.invateId = invateId;
    }

    public String getInvateName() {
        return invateName;
    }

    public void setInvateName(String invateName) {
        this.invateName = invateName;
    }

    public int getIsInvate() {
        return isInvate;
    }

    public void setIsInvate(int isInvate) {
        this.isInvate = isInvate;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public String getUserHeaderUrl() {
        return userHeaderUrl;
    }

    public void setUserHeaderUrl(String userHeaderUrl) {
        this.userHeaderUrl = userHeaderUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
