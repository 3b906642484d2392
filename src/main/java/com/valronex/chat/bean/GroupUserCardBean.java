package com.valronex.chat.bean;

import java.util.List;

/**
 * Wraps a list of GetGroupBusinessBean entries under the name data. The list is stored as given
 * and is null until set.
 */
public class GroupUserCardBean {
    private List<GetGroupBusinessBean> data;

    public List<GetGroupBusinessBean> getData() {
        return data;
    }

    public void setData(List<GetGroupBusinessBean> data) {
        this.data = data;
    }
}
