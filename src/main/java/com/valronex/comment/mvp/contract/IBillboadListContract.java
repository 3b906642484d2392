/*
 * Declares a view interface for GodCommentBean list results and failures, and a presenter
 * interface bound to that view through IBasePresenter. The only presenter request,
 * getFabulousList, takes a page int and an isAllday int.
 */
package com.valronex.comment.mvp.contract;

import com.valronex.comment.bean.GodCommentBean;
import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

import java.util.List;

public interface IBillboadListContract {
    interface IBillboadListView extends IBaseView {
        void loadDataSuccess(int page, List<GodCommentBean> bean);
        void loadFail(int isRefresh, Throwable throwable);
        void loadDataUs(List<GodCommentBean> bean);

    }

    interface IBillboadListPresenter extends IBasePresenter<IBillboadListContract.IBillboadListView> {
        void getFabulousList(int page, int isAllday);
    }
}
