/*
 * Serializable wrapper around a plain list of followable-user rows, reusing the PageData type
 * nested in AttentnionBean.Page.
 */
package com.valronex.comment.bean;

import java.io.Serializable;
import java.util.List;

public class AttentnionUserBean implements Serializable {
    private List<AttentnionBean.Page.PageData> data;

    public List<AttentnionBean.Page.PageData> getData() {
        return data;
    }

    public void setData(List<AttentnionBean.Page.PageData> data) {
        this.data = data;
    }
}
