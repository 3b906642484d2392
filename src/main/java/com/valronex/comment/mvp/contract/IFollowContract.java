/*
 * Pairs a follow view with a presenter bound to it through IBasePresenter. getFollow takes a page
 * and the view gets a GodCommentBean list or a Throwable with a page index, while
 * selectGodAttentionByUserId takes no arguments and the view has updateFollowUser for a PageData
 * list.
 */
package com.valronex.comment.mvp.contract;

import com.valronex.comment.bean.AttentnionBean;
import com.valronex.comment.bean.GodCommentBean;
import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;
import com.valronex.common.base.presenter.IRequestListener;

import java.util.List;

public interface IFollowContract {
    interface IFollowView extends IBaseView {
        void updateloadData(int pageIndex, List<GodCommentBean> pageData);

        void loadDataFail(int pageIndex, Throwable throwable);

        void updateFollowUser(List<AttentnionBean.Page.PageData> pageData);
    }

    interface IFollowPresenter extends IBasePresenter<IFollowView> {
        void getFollow(int page);

        /**
         * Has no matching view method and instead takes an IRequestListener<String> that the
         * caller supplies.
         */
        void insertGodAttention(AttentnionBean.Page.PageData itemData, IRequestListener<String> callback);

        void selectGodAttentionByUserId();
    }
}
