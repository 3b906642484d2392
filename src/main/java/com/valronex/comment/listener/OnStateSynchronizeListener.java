/*
 * Listener with two callbacks: state passes three int values, and addComment passes one
 * GodCommentBean.EvaluateBean.
 */
package com.valronex.comment.listener;

import com.valronex.comment.bean.GodCommentBean;

public interface OnStateSynchronizeListener {
    void state(int commentNumber, int praiseNumber, int attentnion);

    void addComment(GodCommentBean.EvaluateBean evaluateBean);
}
