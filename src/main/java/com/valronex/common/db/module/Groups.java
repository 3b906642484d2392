/*
 * Defines the greenDAO table of groups, and implements Parcelable so a Groups can travel in an
 * Intent or a Bundle. writeToParcel and the Parcel constructor must handle the same fields, in the
 * same order and with the same encodings. A field added to one and not the other shifts every
 * later read.
 */
package com.valronex.common.db.module;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 群组
 */
@Entity
public class Groups implements Parcelable {
    /**
     * A nullable Long, so the parcel code writes a presence byte before it. A Groups not yet
     * inserted crosses a parcel with a null id.
     */
    @Id(autoincrement = true)
    private Long id;
    private String groupId;
    private String name;
    private String portraitUri;
    private String createUserId;
    private long createdDate;
    private String groupContext;
    /** 1 when an invitation needs a manager to confirm it */
    private int invateConfirm;
    private int cardType;
    private boolean isTop;
    /** true when the group is muted */
    private boolean isNotification;
    private boolean isUnRead;

    public Groups() {
    }

    public Groups(String groupId, String name, String portraitUri, String createUserId, long createdDate,
                  String groupContext, int invateConfirm, int cardType, boolean isTop, boolean isNotification,
                  boolean isUnRead) {
        this.groupId = groupId;
        this.name = name;
        this.portraitUri = portraitUri;
        this.createUserId = createUserId;
        this.createdDate = createdDate;
        this.groupContext = groupContext;
        this.invateConfirm = invateConfirm;
        this.cardType = cardType;
        this.isTop = isTop;
        this.isNotification = isNotification;
        this.isUnRead = isUnRead;
    }

    /**
     * Reads mirror writeToParcel step for step. A presence byte of 0 means the id was null, and no
     * long follows it.
     */
    protected Groups(Parcel in) {
        // Reading the long only when the byte is non-zero keeps later reads aligned. With a null
        // id, one byte is written and one is read; otherwise a byte and a long are.
        id = in.readByte() == 0 ? null : in.readLong();
        groupId = in.readString();
        name = in.readString();
        portraitUri = in.readString();
        createUserId = in.readString();
        createdDate = in.readLong();
        groupContext = in.readString();
        invateConfirm = in.readInt();
        cardType = in.readInt();
        // Booleans travel as single bytes, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        isTop = in.readByte() != 0;
        isNotification = in.readByte() != 0;
        isUnRead = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag byte lets a null Long pass, since writeLong takes a primitive long and would
        // throw on unboxing null.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(groupId);
        dest.writeString(name);
        dest.writeString(portraitUri);
        dest.writeString(createUserId);
        dest.writeLong(createdDate);
        dest.writeString(groupContext);
        // Written right after groupContext; the constructor reads invateConfirm at the same point,
        // and both sides must keep this order.
        dest.writeInt(invateConfirm);
        dest.writeInt(cardType);
        dest.writeByte((byte) (isTop ? 1 : 0));
        dest.writeByte((byte) (isNotification ? 1 : 0));
        dest.writeByte((byte) (isUnRead ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name when it rebuilds a Groups from a parcel,
     * so it must stay public, static and final.
     */
    public static final Creator<Groups> CREATOR = new Creator<Groups>() {
        @Override
        public Groups createFromParcel(Parcel in) {
            return new Groups(in);
        }

        @Override
        public Groups[] newArray(int size) {
            return new Groups[size];
        }
    };

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortraitUri() {
        return this.portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public String getCreateUserId() {
        return this.createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public long getCreatedDate() {
        return this.createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public String getGroupContext() {
        return this.groupContext;
    }

    public void setGroupContext(String groupContext) {
        this.groupContext = groupContext;
    }

    public int getInvateConfirm() {
        return this.invateConfirm;
    }

    public void setInvateConfirm(int invateConfirm) {
        this.invateConfirm = invateConfirm;
    }

    public int getCardType() {
        return this.cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public boolean getIsTop() {
        return this.isTop;
    }

    /**
     * The setter is named setTop while the getter is getIsTop; callers must use both names as they
     * stand.
     */
    public void setTop(boolean isTop) {
        this.isTop = isTop;
    }

    public boolean getIsNotification() {
        return this.isNotification;
    }

    public void setIsNotification(boolean isNotification) {
        this.isNotification = isNotification;
    }

    public boolean getIsUnRead() {
        return this.isUnRead;
    }

    public void setIsUnRead(boolean isUnRead) {
        this.isUnRead = isUnRead;
    }
}
