/*
 * Represents one entry in a contact-style list (user, address book entry, group, group member or
 * PC login) and carries what is needed to sort it, search it and pass it between Android
 * components. The constructors derive pinyin spellings and first letters from the names, which
 * compareTo and vagueSearch then use. Equality is keyed on userId or, failing that, on number,
 * while writeToParcel and the Parcel constructor move every field in one fixed order.
 */
package chat.valronex.base.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valronex.common.utils.HanyuPinyinUtils;

public class ContactSortBean implements Comparable<ContactSortBean>, Cloneable, Parcelable {
    /**
     * Values stored in type to say which kind of entry the bean stands for.
     */
    public static final int TYPE_USER = 1;
    public static final int TYPE_MAIL = 2;//通讯录
    public static final int TYPE_GROUP = 3;//群组
    public static final int TYPE_GROUP_MEMBER = 4;//群组成员
    public static final int TYPE_PC = 5;//PC登录

    public int type;
    public String name;
    public String pinyin;
    public String jx;
    public String nick_name; // 昵称
    public String nick_pinyin;
    public String nick_jx;
    private String userId;
    private String number;
    private String headUrl;
    private boolean isSelect;

    private String extra;

    /**
     * Only the full pinyin is derived here, and jx and all nick fields stay null, so vagueSearch
     * can match this bean only on name and pinyin.
     */
    public ContactSortBean(String name, int type) {
        this.name = name;
        this.type = type;
        pinyin = HanyuPinyinUtils.getPinyin(name);
    }

    public ContactSortBean(String name, String nick_name, String number, String userId, String headUrl) {
        this.name = name;
        this.nick_name = nick_name;
        this.number = number;
        this.userId = userId;
        this.headUrl = headUrl;
        // Spellings are derived once at construction; later setName or setNick_name calls do not
        // refresh them, so callers must also set the pinyin and initials fields.
        pinyin = HanyuPinyinUtils.getPinyin(name);
        jx = HanyuPinyinUtils.getFirstLetter(name);
        nick_pinyin = HanyuPinyinUtils.getPinyin(nick_name);
        nick_jx = HanyuPinyinUtils.getFirstLetter(nick_name);
    }


    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added to one method
     * must go at the same position in the other, or every later value lands in the wrong field.
     */
    protected ContactSortBean(Parcel in) {
        type = in.readInt();
        name = in.readString();
        pinyin = in.readString();
        jx = in.readString();
        nick_name = in.readString();
        nick_pinyin = in.readString();
        nick_jx = in.readString();
        number = in.readString();
        userId = in.readString();
        headUrl = in.readString();
        isSelect = in.readByte() != 0;
        extra = in.readString();
    }

    public static final Creator<ContactSortBean> CREATOR = new Creator<ContactSortBean>() {
        @Override
        public ContactSortBean createFromParcel(Parcel in) {
            return new ContactSortBean(in);
        }

        @Override
        public ContactSortBean[] newArray(int size) {
            return new ContactSortBean[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getJx() {
        return jx;
    }

    public void setJx(String jx) {
        this.jx = jx;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getNick_pinyin() {
        return nick_pinyin;
    }

    public void setNick_pinyin(String nick_pinyin) {
        this.nick_pinyin = nick_pinyin;
    }

    public String getNick_jx() {
        return nick_jx;
    }

    public void setNick_jx(String nick_jx) {
        this.nick_jx = nick_jx;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public int compareTo(ContactSortBean o) {
        // Sorts by full pinyin alone, so two beans with the same spelling rank equal even when
        // equals says they differ.
        return ContactSortBean.this.pinyin.compareTo(o.pinyin);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ContactSortBean that = (ContactSortBean) o;
        // userId decides when both sides have one; otherwise number decides. For example, a bean
        // with userId "7" and number "1" equals one with null userId and number "1", and two beans
        // with null userId and null number are equal.
        if (this.userId != null && that.userId != null) {
            return this.userId.equals(that.userId);
        }
        return (this.number != null) ? this.number.equals(that.number) : that.number == null;
    }

    @Override
    public int hashCode() {
        // equals may match on userId alone or on number alone, so no field can seed the hash
        // without splitting beans that equals treats as equal.
        int result = 0;
        return result;
    }

    @Override
    public ContactSortBean clone() {
        try {
            // Shallow copy: the new bean shares the same String objects, which cannot change.
            return (ContactSortBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 是否模糊查找我们的匹配项
     *
     * @param key 查找名
     */
    public boolean vagueSearch(String key) {
        // An empty or null key never matches.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // Names, userId and number are searched with the key as typed, while pinyin and initials
        // are searched with the key upper-cased; for key "zh", name must contain "zh" but pinyin
        // must contain "ZH".
        if ((nick_name!=null&&nick_name.contains(key)) || (nick_pinyin!=null&&nick_pinyin.contains(key.toUpperCase())) ||
                (nick_jx!=null&&nick_jx.contains(key.toUpperCase())) || (name!=null&&name.contains(key)) ||
                (pinyin!=null&&pinyin.contains(key.toUpperCase())) || (jx!=null&&jx.contains(key.toUpperCase())) ||
                (userId!=null&&userId.contains(key)) || (number!=null&&number.contains(key))) {
            return true;
        }

        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(pinyin);
        dest.writeString(jx);
        dest.writeString(nick_name);
        dest.writeString(nick_pinyin);
        dest.writeString(nick_jx);
        dest.writeString(number);
        dest.writeString(userId);
        dest.writeString(headUrl);
        // The flag travels as a byte, 1 or 0, and the Parcel constructor reads any non-zero byte
        // as true.
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeString(extra);
    }
}
