/*
 * Contract for a paged feed of MaterialBean data: the view's callbacks return the page number of
 * the load, and each like callback returns the liked state and the list position.
 */
package com.valronex.mine.mvp.contract;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;
import com.valronex.mine.bean.MaterialBean;

public interface IDynamicBaseContract {
    interface IDynamicBaseView extends IBaseView {
        void fabulousSuccess(boolean isFabulous, int position);

        /**
         * The page argument arrives with the data, and loadDataFail gets the same page number on
         * failure.
         */
        void loadDataSuccess(MaterialBean.DataBeanX bean, int page);

        void loadDataFail(int page);

    }

    interface IDynamicBasePresenter extends IBasePresenter<IDynamicBaseView> {
        void fabulous(String id, boolean isFabulous, int position);

        /**
         * Takes a page number, a type and a page size.
         */
        void loadData(int page, int type, int pageSize);

    }
}
