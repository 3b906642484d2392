/*
 * Pairs a sub-reply view with a presenter bound to it through IBasePresenter, for the EvaluateBean
 * replies under one comment. As in IDetailContract, requests pass page, position and id values,
 * and view callbacks receive them back with the affected EvaluateBean, a child list, or a
 * Throwable. delete and deleteSuccess share the parameter list (int, int, EvaluateBean).
 */
package com.valronex.comment.mvp.contract;

import com.valronex.comment.bean.FabulousBean;
import com.valronex.comment.bean.GodCommentBean;
import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

import java.util.List;

public interface ISubReplyContract {
    interface ISubReplyView extends IBaseView {
        void loadDataFail(int isRefresh, Throwable data);

        void updateloadData(int isRefresh, List<GodCommentBean.EvaluateBean> dataList);

        void deleteSuccess(int position, int page, GodCommentBean.EvaluateBean data);

        void findChildrenEvaluateSuccess(int mPutPosition, GodCommentBean.EvaluateBean evaluateBean, List<GodCommentBean.EvaluateBean> child);

        void insertCommentSuccess(int isRefresh, int mPutPosition, GodCommentBean.EvaluateBean child, String data);

        void commentState(boolean s, GodCommentBean.EvaluateBean itemData, int isFabulous, FabulousBean fabulousBean);
    }

    interface ISubReplyPresenter extends IBasePresenter<ISubReplyView> {
        void findGodEvaluate(int page, int id, String commentId);

        void delete(int position, int page, GodCommentBean.EvaluateBean bean);

        void replyFlagEvaluate(int position, GodCommentBean.EvaluateBean bean, int page, String id);

        /**
         * Takes isRefresh and mPutPosition1 ahead of the request data. The view's
         * insertCommentSuccess receives an isRefresh int, an mPutPosition int, the child
         * EvaluateBean and a String.
         */
        void insertComment(int isRefresh, int mPutPosition1, String token, String tUserId, int page, String iconUrl, String userName, String bizId, String content);

        /**
         * Differs from the item form in IDetailContract by an extra boolean type parameter. The
         * view's commentState receives a boolean, the item, an isFabulous int and a FabulousBean.
         */
        void insertGodFabulous(String id, int praiseStatus, int isFabulous, GodCommentBean.EvaluateBean item, boolean type);
    }
}
