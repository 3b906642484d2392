/*
 * Represents one search result that can be matched against a query by its name, phone, id,
 * initials, pinyin and content. Results sort by their int type and count as equal when their
 * content matches, so a HashSet keeps one result per content string.
 */
package com.valronex.chat.bean;

import com.valronex.common.utils.HanyuPinyinUtils;

public class SearchBean implements Comparable<SearchBean> {
    private int type;
    private String id;
    private String headUrl;
    private String name;
    private String phone;
    private String content;
    /**
     * jx holds whatever HanyuPinyinUtils.getFirstLettersLo returns for the name. Unlike the other
     * fields it is public and can be reassigned directly.
     */
    public String jx;
    private String pinyin;
    /**
     * pinyin and jx are derived from name only here, so a later setName leaves both describing the
     * old name. phone is not set here and stays null until setPhone.
     */
    public SearchBean(int type, String id, String headUrl, String name, String content) {
        this.type = type;
        this.id = id;
        this.headUrl = headUrl;
        this.name = name;
        this.content = content;
        this.pinyin = HanyuPinyinUtils.getPinyin(name);
        this.jx = HanyuPinyinUtils.getFirstLettersLo(name);
    }
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Sorts in ascending order of type by subtraction: type 1 against type 3 gives -2, so the
     * type-1 result comes first.
     */
    @Override
    public int compareTo(SearchBean searchBean) {
        return this.getType() - searchBean.getType();
    }

    /**
     * Only content takes part, so two results with different ids or names but the same content are
     * equal; hashCode below agrees with that.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || (getClass() != obj.getClass()))
            return false;
        SearchBean searchBean = (SearchBean) obj;
        if (content != null ? !content.equals(searchBean.content) : searchBean.content != null)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        return content != null ? content.hashCode() : 0;
    }

    /**
     * Name, phone, id and content are matched case-sensitively against the query as given, while
     * jx and pinyin are matched against the lowercased query. Null fields are skipped; for
     * example, phone "13800" matches "380".
     */
    public boolean search(String content_search) {
        return (name != null && name.contains(content_search)) ||
                (phone != null && phone.contains(content_search)) ||
                (jx != null && jx.contains(content_search.toLowerCase())) ||
                (pinyin != null && pinyin.contains(content_search.toLowerCase())) ||
                (id != null && id.contains(content_search)) ||
                (content != null && content.contains(content_search));
    }

    @Override
    public String toString() {
        return "SearchBean{" +
                "type=" + type +
                ", id='" + id + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", content='" + content + '\'' +
                ", jx='" + jx + '\'' +
                ", pinyin='" + pinyin + '\'' +
                '}';
    }
}
