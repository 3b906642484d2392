/*
 * Pairs a detail view with a presenter that IBasePresenter binds to it, for one GodCommentBean and
 * its EvaluateBean replies. Requests carry page, position and id values, and several view
 * callbacks take the same ones back: delete and deleteSuccess share the parameter list (int, int,
 * EvaluateBean), and loadDataSuccess, loadDataDelete and fowordSuccess correspond to
 * getGodCommentById and forward.
 */
package com.valronex.comment.mvp.contract;

import com.valronex.comment.bean.FabulousBean;
import com.valronex.comment.bean.GodCommentBean;
import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

import java.util.List;

public interface IDetailContract {
    interface IDetailView extends IBaseView {
        void commentStateData(boolean s, GodCommentBean.EvaluateBean itemData, int isFabulous, FabulousBean fabulousBean);

        void deleteSuccess(int deletePosition, int page, GodCommentBean.EvaluateBean item);

        void findChildrenEvaluateSuccess(int mPutPosition, GodCommentBean.EvaluateBean evaluateBean, List<GodCommentBean.EvaluateBean> child);

        void changeGodAttentionSuccess(int residId);

        void updateloadData(int isRefresh, int mPutPosition, List<GodCommentBean.EvaluateBean> dataList);

        void insertCommentSuccess(int isRefresh, int mPutPosition, GodCommentBean.EvaluateBean child, String content);

        void loadDataSuccess(GodCommentBean data);

        void fowordSuccess();

        void loadDataDelete(String godId);

        void godStateData(boolean s, int isFabulous, FabulousBean fabulousBean);
    }

    interface IDetailPresenter extends IBasePresenter<IDetailContract.IDetailView> {
        void findGodEvaluate(int page, int id, String bizId);

        void delete(int deletePosition, int page, GodCommentBean.EvaluateBean item);

        void replyFlagEvaluate(int position, GodCommentBean.EvaluateBean item, int page, String id);

        /**
         * Takes isRefresh and mPutPosition1 ahead of the token, user, page, icon, name, bizId and
         * content values. The view's insertCommentSuccess receives an isRefresh int, an
         * mPutPosition int, a child EvaluateBean and a String.
         */
        void insertComment(int isRefresh, int mPutPosition1, String token, String tUserId, int page, String iconUrl, String userName, String bizId, String content);

        void getGodCommentById(String godId);

        /**
         * insertGodFabulous is overloaded. This form has no EvaluateBean and parallels the view's
         * godStateData, while the form that takes an item parallels commentStateData, which
         * receives that item.
         */
        void insertGodFabulous(String id, int praiseStatus, int isFabulous);

        void forward(GodCommentBean data);

        void insertGodFabulous(String id, int praiseStatus, int isFabulous, GodCommentBean.EvaluateBean item);
    }
}
