/*
 * The presenter's getGodComment takes an isRefresh int. The view receives either a GodCommentBean
 * list or a Throwable, each paired with an isRefresh int.
 */
package com.valronex.comment.mvp.contract;

import com.valronex.comment.bean.GodCommentBean;
import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

import java.util.List;

public interface IRecommendContract {
    interface IRecommendView extends IBaseView {
        void updateloadData(int isRefresh, List<GodCommentBean> dataList);
        void loadDataFail(int isRefresh, Throwable throwable);
    }

    interface IRecommendPresenter extends IBasePresenter<IRecommendView> {
        void getGodComment(int isRefresh);
    }
}
