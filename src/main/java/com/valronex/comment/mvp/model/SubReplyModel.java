/*
 * Handles actions on nested replies by handing them to two helpers built in the constructor, one
 * that posts a comment and one that records a like. Comment results pass straight through. Like
 * results go through an adapter that forwards only the status and error callbacks.
 */
package com.valronex.comment.mvp.model;

import com.valronex.comment.bean.FabulousBean;
import com.valronex.comment.bean.GodCommentBean;
import com.valronex.common.base.presenter.IRequestListener;

/**
 * description：子级回复model层
 */
public class SubReplyModel extends BaseGodModel {

    private BaseInsertCommentModel insertCommentModel;

    private BaseFabulousModel fabulousModel;

    /**
     * Both helpers are built up front, so they exist for the instance's whole life and neither
     * method needs a null check.
     */
    public SubReplyModel() {
        insertCommentModel = new BaseInsertCommentModel();
        fabulousModel = new BaseFabulousModel();
    }

    public void insertComment(String commentContent, String replyId, int fileFlag, String id, String fileUrl,
                              String godFlag, final IRequestListener<GodCommentBean.EvaluateBean> listener) {
        insertCommentModel.insertComment(commentContent, replyId, fileFlag, id, fileUrl, godFlag, listener);
    }

    public void insertGodFabulous(String id, int flag, int userFlag, final IRequestListener<FabulousBean> listener) {
        // The wrapper's loadSuccess is empty, so the caller's listener never receives a
        // FabulousBean; only loadStatus and loadError reach it.
        fabulousModel.insertGodFabulous(id, flag, userFlag, new IRequestListener<FabulousBean>() {
            @Override
            public void loadSuccess(FabulousBean item) {

            }

            @Override
            public void loadStatus(Object... object) {
                // The wrapper's base loadStatus runs first, and then the same arguments go to the
                // caller.
                super.loadStatus(object);
                listener.loadStatus(object);
            }

            @Override
            public void loadError() {
                listener.loadError();
            }
        });
    }
}
