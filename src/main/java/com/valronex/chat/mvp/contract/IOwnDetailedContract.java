/*
 * Pairs a view and presenter where getCircleUser takes no argument and returns nothing; its result
 * arrives later as a list of ResourcesBean through the view's success callback.
 */
package com.valronex.chat.mvp.contract;

import chat.valronex.base.bean.ResourcesBean;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

import java.util.List;

public interface IOwnDetailedContract {
    interface OwnDetailedView extends IBaseView {
        void success(List<ResourcesBean> beanList);
    }

    interface OwnDetailedPresenter extends IBasePresenter<OwnDetailedView> {
        void getCircleUser();
    }

}
