/*
 * The view extends ILoadingBaseView instead of IBaseView and adds success with a CreateGodBean.
 * The presenter's only request, upload, takes a title, an int id and a ResourcesBean list.
 */
package com.valronex.comment.mvp.contract;

import chat.valronex.base.bean.ResourcesBean;

import com.valronex.comment.bean.CreateGodBean;
import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.ILoadingBaseView;

import java.util.List;

public interface IReleaseContract {
    interface IReleaseView extends ILoadingBaseView {
        void success(CreateGodBean data);
    }

    interface IReleasePresenter extends IBasePresenter<IReleaseView> {
        void upload(String title, int id, List<ResourcesBean> imageSet);
    }
}
