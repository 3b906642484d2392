package com.valronex.chat.bean;

/**
 * A member label of a group card (system or own), with its colour and whether it is picked.
 */
public class LabelBean {
    private String id;
    private String tagName;
    private String color;
    private boolean select;
    private int isSystem;

    public String getId() {
        return id;
    }

    public String getTagName() {
        return tagName;
    }

    public String getColor() {
        return color;
    }

    public boolean isSelect() {
        return select;
    }

    public int getIsSystem() {
        return isSystem;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
