/*
 * Contract for a feed of GetCircleBean data. The view gets loads, likes, comments and deletions
 * back as update2... callbacks, each keyed by circle index, circle id or CommentConfig. Unlike
 * most contracts here, Presenter does not extend IBasePresenter, while View does extend IBaseView.
 */
package com.valronex.mine.mvp.contract;

import chat.valronex.base.bean.GetCircleBean;

import com.valronex.common.base.presenter.IBaseView;
import com.valronex.mine.bean.CommentConfig;

import java.util.List;

public interface ICircleContract {
    interface View extends IBaseView {
        /**
         * The same int loadType reaches both this success callback and loadDataFail.
         */
        void update2loadData(int loadType, GetCircleBean data);

        void loadDataFail(int loadType);

        /**
         * Adding and deleting a like share one signature, so the view gets the index, the id and
         * the FabulousListBean in both cases.
         */
        void update2AddFavorite(int circleIndex, String circleId, GetCircleBean.CircleListBean.DataBean.FabulousListBean fabulous);

        void update2DeleteFavort(int circleIndex, String circleId, GetCircleBean.CircleListBean.DataBean.FabulousListBean fabulous);

        void update2DeleteCircle(String circleId);

        void update2AddComment(CommentConfig config, GetCircleBean.CircleListBean.DataBean.EvaluateListBean newItemComment);

        void update2DeleteComment(int circlePosition, String commentId);

        /**
         * The visibility int comes together with the CommentConfig it belongs to.
         */
        void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig);

        /**
         * The type is written out as android.view.View because inside this contract the bare name
         * View means the nested interface.
         */
        void clickImage(android.view.View imageView, int position, int currentImagePosition, List<String> imagePaths, GetCircleBean.CircleListBean.DataBean item);

        /**
         * Gets back a list of DataBean items after the filter call.
         */
        void addFilterSuccess(List<GetCircleBean.CircleListBean.DataBean> dataList);

    }

    interface Presenter {
        void loadData(int type);
        /**
         * Takes the list position, an int id and the circle id string.
         */
        void favort(int pos,int id ,String circleId);

        void deleteComment(int circlePosition, String commontId);

        void deleteCircle(String circleId);

        void uoloadFriendList();
        void uploadCircleCover(String cover);

        /**
         * Gets a pattern string and the list of DataBean entries it applies to.
         */
        void insetCircleFilter(String pattern, List<GetCircleBean.CircleListBean.DataBean> filters);

    }
}
