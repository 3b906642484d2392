/*
 * Carries a profile edit that is built whole in one constructor call. Only the head image URL can
 * be changed afterwards, so a caller can set it once an uploaded image's address is known, while
 * the other five fields stay as constructed.
 */
package com.valronex.mine.bean.request;

/**
 * A profile update: the user id, the head image URL, the signature (userTag), sex (M/W), the nickname
 * and the area name.
 */
public class InformationRequest {

    /**
     * A primitive long, so an id that was never supplied reads as 0, never as null.
     */
    private long id;
    private String headerImgUrl;
    private String userTag;
    private String sex;
    private String userName;
    private String areaName;

    public InformationRequest(long id, String headerImgUrl, String userTag, String sex, String userName, String areaName) {
        this.id = id;
        this.headerImgUrl = headerImgUrl;
        this.userTag = userTag;
        this.sex = sex;
        this.userName = userName;
        this.areaName = areaName;
    }

    public long getId() {
        return id;
    }

    public String getHeaderImgUrl() {
        return headerImgUrl;
    }

    public void setHeaderImgUrl(String headerImgUrl) {
        this.headerImgUrl = headerImgUrl;
    }

    public String getUserTag() {
        return userTag;
    }

    public String getSex() {
        return sex;
    }

    public String getUserName() {
        return userName;
    }

    public String getAreaName() {
        return areaName;
    }
}
