/*
 * Pairs a recommend-follow view with a presenter bound to it through IBasePresenter. Requests take
 * a userId String or a PageData item. The view receives a PageData list, or a changed item with
 * its int position.
 */
package com.valronex.comment.mvp.contract;

import com.valronex.comment.bean.AttentnionBean;
import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

import java.util.List;

public interface IRecommendFollowContract {
    interface IRecommendFollowView extends IBaseView {
        void updateloadData(List<AttentnionBean.Page.PageData> godRecommendAttention);
        void changeGodAttentionSuccess(AttentnionBean.Page.PageData pageData, int position);
    }

    interface IRecommendFollowPresenter extends IBasePresenter<IRecommendFollowView> {
        void getGodRecommendAttention(String userId);
        /**
         * Takes a StringBuilder from the caller and a PageData list, and returns void, so any text
         * it produces is left in the caller's builder.
         */
        void appendNoId(StringBuilder builder, List<AttentnionBean.Page.PageData> itemData);

        void deleteGodAttention(AttentnionBean.Page.PageData itemData);

        void insertGodAttention(AttentnionBean.Page.PageData itemData);
    }
}
