package com.valronex.mine.bean;

/**
 * One entry of a circle privacy list (SELECT_CIRCLE_FILTER): the id of the user filtered.
 */
public class SelectCircleFilterBean {
    private String operationId;

    public String getOperationId() {
        return operationId;
    }
}
