/*
 * Notice-push contract. The presenter uploads with a url, a string and selected ResourcesBean
 * items. The view shows or hides loading and hears success.
 */
package com.valronex.chat.mvp.contract;

import chat.valronex.base.bean.ResourcesBean;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

import java.util.List;

public interface IGroupNoticePushContract {
    interface IGroupNoticePushPresenter extends IBasePresenter<IGroupNoticePushView> {
        void uploadImage(String url, String s, List<ResourcesBean> selectList);
    }

    interface IGroupNoticePushView extends IBaseView {
        void success();
        void showLoading();
        void dismissLoading();
    }
}
