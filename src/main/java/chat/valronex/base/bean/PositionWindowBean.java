/*
 * Bundles a popup item's click callback with a visibility flag and a resource value, set through
 * one of three constructors or the setters and returned unchanged by the getters.
 */
package chat.valronex.base.bean;

import chat.valronex.base.widget.BasePositionPopWindow;

/**
 * One popup entry: click listener, visibility flag and the resource to show.
 */
public class PositionWindowBean {
    private BasePositionPopWindow.OnItemClickener onItemClickener; //点击监听
    /**
     * Stays 0 when the one-argument constructor is used; resource likewise defaults to 0.
     */
    private int isVisibility=0; //是否隐藏显示
    private int resource;//要显示的资源
    /**
     * Stores the listener as given; no null check is made, so getOnItemClickener can return null.
     */
    public  PositionWindowBean(BasePositionPopWindow.OnItemClickener onItemClickener){
        this.onItemClickener=onItemClickener;
    }
    public PositionWindowBean(BasePositionPopWindow.OnItemClickener onItemClickener,int isVisibility){
        this.onItemClickener=onItemClickener;
        this.isVisibility=isVisibility;
    }

    /**
     * Only this constructor sets resource; the other two leave it for setResource.
     */
    public PositionWindowBean(BasePositionPopWindow.OnItemClickener onItemClickener, int isVisibility, int resource) {
        this.onItemClickener=onItemClickener;
        this.isVisibility=isVisibility;
        this.resource=resource;
    }


    public BasePositionPopWindow.OnItemClickener getOnItemClickener() {
        return onItemClickener;
    }

    public void setOnItemClickener(BasePositionPopWindow.OnItemClickener onItemClickener) {
        this.onItemClickener = onItemClickener;
    }

    public int getIsVisibility() {
        return isVisibility;
    }

    /**
     * Any int is accepted; this class does not limit the flag to particular values.
     */
    public void setIsVisibility(int isVisibility) {
        this.isVisibility = isVisibility;
    }

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }
}
