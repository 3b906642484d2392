/*
 * Carries a group's details between Android components through a Parcel. Its only constructor
 * reads a Parcel, so code outside this package and its subclasses obtains instances through
 * CREATOR. writeToParcel must write the fields in the same order that constructor reads them.
 */
package chat.valronex.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupBean implements Parcelable {

    private String id;
    private long createdDate;
    private String createdBy;
    private String groupName;
    private String groupHeaderImg;
    private String groupContext;
    private int invateConfirm;

    private int cardType;
    private String cardLook;

    private int num; //群成员数

    /**
     * Has no getter or setter; it is filled only from a Parcel and written back out, and it is
     * kept apart from groupHeaderImg.
     */
    private String groupHeadImage;


    /**
     * The order here is the wire format: num comes right after groupContext, not where it is
     * declared, and writeToParcel follows the same order. Reordering one side alone shifts every
     * later field, so num's int would be read as invateConfirm.
     */
    protected GroupBean(Parcel in) {
        id = in.readString();
        createdDate = in.readLong();
        createdBy = in.readString();
        groupName = in.readString();
        groupHeaderImg = in.readString();
        groupContext = in.readString();
        num = in.readInt();
        invateConfirm = in.readInt();
        cardType = in.readInt();
        cardLook = in.readString();
        groupHeadImage = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupHeaderImg() {
        return groupHeaderImg;
    }

    public void setGroupHeaderImg(String groupHeaderImg) {
        this.groupHeaderImg = groupHeaderImg;
    }

    public String getGroupContext() {
        return groupContext;
    }

    public void setGroupContext(String groupContext) {
        this.groupContext = groupContext;
    }

    public int getInvateConfirm() {
        return invateConfirm;
    }

    public void setInvateConfirm(int invateConfirm) {
        this.invateConfirm = invateConfirm;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getCardLook() {
        return cardLook;
    }

    public void setCardLook(String cardLook) {
        this.cardLook = cardLook;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }


    /**
     * Lets Android rebuild GroupBean objects and arrays from a Parcel, for example when one
     * travels in an Intent extra or a Bundle.
     */
    public static final Creator<GroupBean> CREATOR = new Creator<GroupBean>() {
        @Override
        public GroupBean createFromParcel(Parcel in) {
            return new GroupBean(in);
        }

        @Override
        public GroupBean[] newArray(int size) {
            return new GroupBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the same sequence the Parcel constructor reads, so a new field must be added at
        // matching positions in both.
        dest.writeString(id);
        dest.writeLong(createdDate);
        dest.writeString(createdBy);
        dest.writeString(groupName);
        dest.writeString(groupHeaderImg);
        dest.writeString(groupContext);
        dest.writeInt(num);
        dest.writeInt(invateConfirm);
        dest.writeInt(cardType);
        dest.writeString(cardLook);
        dest.writeString(groupHeadImage);
    }
}
