/*
 * Groups two int codes, a source string and a long creator id into one mutable object. The object
 * is filled through its constructor and can be changed later through setters.
 */
package com.valronex.mine.bean.request;

public class AddMaterialRequest {

    private int type;
    private int isSystem;
    private String source;
    private long createdBy;

    /**
     * This is the only constructor, so every instance starts with all four values given. The
     * setters can replace them afterwards.
     */
    public AddMaterialRequest(int type, int isSystem, String source, long createdBy) {
        this.type = type;
        this.isSystem = isSystem;
        this.source = source;
        this.createdBy = createdBy;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsSystem() {
        return isSystem;
    }

    public void setIsSystem(int isSystem) {
        this.isSystem = isSystem;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(long createdBy) {
        this.createdBy = createdBy;
    }
}
