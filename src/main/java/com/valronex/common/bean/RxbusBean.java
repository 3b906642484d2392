package com.valronex.common.bean;

/**
 * An event on the RxBus: a tag naming the event and an optional payload.
 */
public class RxbusBean {

    private String tag;
    private Object obj;

    public RxbusBean(String tag) {
        this.tag = tag;
    }

    public RxbusBean(String tag, Object obj) {
        this.tag = tag;
        this.obj = obj;
    }

    public String getTag() {
        return tag;
    }

    public Object getObj() {
        return obj;
    }
}
