/*
 * Holds a page shared in from another app as four separate strings with plain getters and setters.
 * None is checked or required, so any of them may be null until set.
 */
package com.valronex.chat.bean;

/**
 * A page shared into the app from another app: title, text, link and image.
 */
public class ShareHtmlBean {
    /**
     * Each setter only stores its argument; nothing ties one field to another.
     */
    private String title;
    private String content;
    private String linkUrl;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
