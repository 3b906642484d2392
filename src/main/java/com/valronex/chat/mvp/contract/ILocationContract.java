/*
 * Location contract outside the base interfaces: the presenter uploads a ResourcesBean, and the
 * view shows or hides loading and gets a ResourcesBean on success.
 */
package com.valronex.chat.mvp.contract;

import chat.valronex.base.bean.ResourcesBean;

public interface ILocationContract {
    interface ILocationView {

        void showLoading();

        void dismissLoading();

        void success(ResourcesBean resourcesBean);

    }

    interface ILocationPresenter {
        void upload(ResourcesBean resourcesBean);
    }
}
