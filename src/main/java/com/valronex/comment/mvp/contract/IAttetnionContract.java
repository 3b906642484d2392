/*
 * Pairs a view callback interface with a presenter interface, and IBasePresenter's type argument
 * ties the presenter to that view type. Presenter requests take either a page number or an
 * AttentnionBean.Page.PageData item. View callbacks receive a PageData list or a Throwable
 * together with an isRefresh int, a single Us object, or a changed PageData item with its int
 * position.
 */
package com.valronex.comment.mvp.contract;

import com.valronex.comment.bean.AttentnionBean;
import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

import java.util.List;

public interface IAttetnionContract {
    interface IAttetnionView extends IBaseView {
        void loadDataSuccess(int isRefresh, List<AttentnionBean.Page.PageData> dataList);

        void loadFail(int isRefresh, Throwable throwable);

        void loadDataUs(AttentnionBean.Us us);

        void changeGodAttentionSuccess(AttentnionBean.Page.PageData pageData, int position);

    }

    interface IAttetnionPresenter extends IBasePresenter<IAttetnionView> {
        void getAttetnionList(int page);

        void deleteGodAttention(AttentnionBean.Page.PageData godId);

        void insertGodAttention(AttentnionBean.Page.PageData godId);

    }
}
