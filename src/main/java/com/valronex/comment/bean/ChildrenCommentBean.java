/*
 * Holds one list of EvaluateBean entries, the type nested in GodCommentBean, behind a plain getter
 * and setter.
 */
package com.valronex.comment.bean;

import java.util.List;

public class ChildrenCommentBean {
    private List<GodCommentBean.EvaluateBean> godEvaluateList;

    public List<GodCommentBean.EvaluateBean> getGodEvaluateList() {
        return godEvaluateList;
    }

    public void setGodEvaluateList(List<GodCommentBean.EvaluateBean> godEvaluateList) {
        this.godEvaluateList = godEvaluateList;
    }
}
