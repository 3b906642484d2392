/*
 * Contract for a paged text feed of MaterialBean data, where likes are reported with a
 * FabulousListBean.
 */
package com.valronex.mine.mvp.contract;

import chat.valronex.base.bean.GetCircleBean;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;
import com.valronex.mine.bean.MaterialBean;

public interface IDynamicTextContract {
    interface IDynamicTextView extends IBaseView {
        /**
         * Carries the bean, the list position and whether the like was added or removed.
         */
        void fabulousSuccess(GetCircleBean.CircleListBean.DataBean.FabulousListBean bean,int position ,boolean isAdd);

        void loadDataSuccess(MaterialBean.DataBeanX bean, int page);
        void loadDataFail(int page);
        void fabulousFail();
    }

    interface IDynamicTextPresenter extends IBasePresenter<IDynamicTextView> {
        /**
         * The argument order differs from fabulousSuccess: here the id comes first, then the
         * position, then the flag.
         */
        void fabulous(String id,int position ,boolean isFabulous);

        /**
         * Takes a page and a page size, but no type.
         */
        void loadData(int page,int pageSize);

    }
}
