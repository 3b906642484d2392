/*
 * Mutable bean that gathers the text, location strings, int codes, creator id, a string list and
 * the ResourcesBean attachments of one outgoing item. It can be built empty and filled through
 * setters, or filled in one step by the eleven-argument constructor. Getters return exactly what
 * was stored, so an instance acts as a simple carrier with no derived values.
 */
package com.valronex.mine.bean.request;

import chat.valronex.base.bean.ResourcesBean;

import java.util.List;

public class SendCircleBean {
    private String context;
    private String address;
    private String coordinate;
    private int allowType;
    /**
     * The stored list is the caller's own reference, so later changes the caller makes to it stay
     * visible through getAitList.
     */
    private List<String> aitList;
    private int type;
    private long createdBy;
    private int orderFlag;
    /**
     * Holds several file resources, while voiceUrl holds at most one ResourcesBean.
     */
    private List<ResourcesBean> fileUrl;
    private ResourcesBean voiceUrl;
    private String extra;



    /**
     * Leaves every int at zero and every reference at null until setters fill them.
     */
    public SendCircleBean() {
    }

    /**
     * Assigns each argument to the field of the same name with no checks. Lists are kept by
     * reference rather than copied, and null arguments stay null.
     */
    public SendCircleBean(String context, String address, String coordinate, int allowType,
                          List<String> aitList, int type, long createdBy, int orderFlag, List<ResourcesBean> fileUrl,
                          ResourcesBean voiceUrl, String extra) {
        this.context = context;
        this.address = address;
        this.coordinate = coordinate;
        this.allowType = allowType;
        this.aitList = aitList;
        this.type = type;
        this.createdBy = createdBy;
        this.orderFlag = orderFlag;
        this.fileUrl = fileUrl;
        this.voiceUrl = voiceUrl;
        this.extra = extra;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public int getAllowType() {
        return allowType;
    }

    public void setAllowType(int allowType) {
        this.allowType = allowType;
    }

    public List<String> getAitList() {
        return aitList;
    }

    public void setAitList(List<String> aitList) {
        this.aitList = aitList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(long createdBy) {
        this.createdBy = createdBy;
    }

    public int getOrderFlag() {
        return orderFlag;
    }

    public void setOrderFlag(int orderFlag) {
        this.orderFlag = orderFlag;
    }

    public List<ResourcesBean> getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(List<ResourcesBean> fileUrl) {
        this.fileUrl = fileUrl;
    }

    public ResourcesBean getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(ResourcesBean voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
