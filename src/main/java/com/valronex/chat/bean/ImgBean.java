package com.valronex.chat.bean;

/**
 * The newest photo in the gallery and when it was taken, offered for quick sending.
 */
public class ImgBean {
    public long mTime;
    public String imgUrl;

    public ImgBean(long mTime, String imgUrl) {
        this.mTime = mTime;
        this.imgUrl = imgUrl;
    }
}
