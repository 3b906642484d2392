/*
 * Contract for a paged history of PersonMeterialBean data, where the view extends
 * ILoadingBaseView.
 */
package com.valronex.mine.mvp.contract;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.ILoadingBaseView;
import com.valronex.mine.bean.PersonMeterialBean;

public interface IHistoryUploadContract {
    interface IHistoryUploadView extends ILoadingBaseView {
        void loadDataSuccess(PersonMeterialBean.DataBeanX bean, int page);

        void loadDataFail(int page);

        /**
         * Gets the same position that was passed to delMaterial.
         */
        void delMaterialSuccess(int position);

        void delmaterialFail();
    }

    interface IHistoryUploadPresenter extends IBasePresenter<IHistoryUploadView> {
        /**
         * Takes a type, a page and a page size, and the same page comes back in loadDataSuccess or
         * loadDataFail.
         */
        void loadData(int type, int page, int pageSize);

        void delMaterial(String materialId, int position);

        void cancleRequest();
    }


}
