/*
 * Wraps one long id, set by the constructor, with no accessors.
 */
package com.valronex.mine.bean.request;

public class IdRequestBean {

    private long id;

    public IdRequestBean(long id) {
        this.id = id;
    }
}
