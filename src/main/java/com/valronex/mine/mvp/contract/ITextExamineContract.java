/*
 * Contract for a paged list of PersonMeterialBean data. The view also gets callbacks for deletes
 * and likes.
 */
package com.valronex.mine.mvp.contract;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;
import com.valronex.mine.bean.PersonMeterialBean;

public interface ITextExamineContract {
    interface ITextExamineView extends IBaseView {
        /**
         * The page comes back with the data, and loadDataFail gets the same page on failure.
         */
        void loadDataSuccess(PersonMeterialBean.DataBeanX bean, int page);

        void loadDataFail(int page);

        void delMaterialSuccess(int position);

        void fabulousSuccess(boolean isFabulous, int position);
        void showLoading();

        void dismissLoading();
    }

    interface ITextExaminePresenter extends IBasePresenter<ITextExamineView> {
        /**
         * Takes only a type and a page, with no page size.
         */
        void loadData(int type, int page);

        void delMaterial(String id, int position);

        /**
         * The position and the flag come back unchanged through fabulousSuccess.
         */
        void fabulous(String circleId, boolean isFabulous, int position);

        void cancleRequest();
    }

}
