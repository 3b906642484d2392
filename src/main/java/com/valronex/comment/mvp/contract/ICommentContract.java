/*
 * Declares a view interface and a presenter interface for actions on GodCommentBean items and
 * their EvaluateBean comments. Unlike the other contracts in this package, neither interface
 * extends IBaseView or IBasePresenter, so no type argument binds this presenter to this view. The
 * view receives liked state, deletion, attention change and forward results, each with an int
 * position or state next to the bean.
 */
package com.valronex.comment.mvp.contract;

import com.valronex.comment.bean.FabulousBean;
import com.valronex.comment.bean.GodCommentBean;
import com.valronex.common.base.presenter.IRequestListener;

public interface ICommentContract {
    interface ICommentView {
        //用户数据
        void godStateData(int position, boolean state, GodCommentBean godCommentBean, int mode, FabulousBean fabulousBean);

        //评论数据
        void commentStateData(int position, boolean state, GodCommentBean.EvaluateBean evaluateBean, int mode, FabulousBean fabulousBean);

        void deleteSuccess(int mPosition, GodCommentBean position);

        void changeGodAttentionSuccess(int state, GodCommentBean position, int mPosition);

        void fowordSuccess(int mPosition, GodCommentBean godCommentBean);
    }

    /**
     * insertGodFabulous is the only request here that also takes an IRequestListener<FabulousBean>
     * callback. The remaining requests take an int and a bean, in the same way as the view's
     * result methods.
     */
    interface ICommentPresenter {
        //神评点赞
        void insertGodFabulous(int position, String id, int isFabulous, int praiseStatus, GodCommentBean bean, boolean type, IRequestListener<FabulousBean> callback);

        //评论点赞
        void insertCommentFabulous(int position, String id, int isFabulous, int praiseStatus, GodCommentBean.EvaluateBean bean, boolean type);

        void delete(int mPosition, GodCommentBean position);

        void deleteGodAttention(int id, GodCommentBean godId);

        void insertGodAttention(int id, GodCommentBean godId);

        void forward(int mPosition, GodCommentBean godCommentBean);
    }
}
