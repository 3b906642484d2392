package com.valronex.comment.bean.request;

/**
 * JSON body of UPDATE_GOD_EVALUATE: delFlag 1 deletes the comment.
 */
public class UpdateGodEvaluateBean {

    private String evaluateId;
    private int delFlag;

    public UpdateGodEvaluateBean(String evaluateId, int delFlag) {
        this.evaluateId = evaluateId;
        this.delFlag = delFlag;
    }
}
