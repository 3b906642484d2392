/*
 * Contract where the presenter picks a filter by int type and the view gets a ContactSortBean list
 * or a failure with no arguments.
 */
package com.valronex.mine.mvp.contract;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

import java.util.List;

public interface IDynimicAuthorityContract {
    interface IAuthorityView extends IBaseView {
        void loadSuccess(List<ContactSortBean> result);

        void loadFail();
    }

    interface IAuthorityPresenter extends IBasePresenter<IAuthorityView> {
        /**
         * The int type selects the filter, and the result comes back through loadSuccess or
         * loadFail.
         */
        void selectCircleFilter(int type);

    }


}
