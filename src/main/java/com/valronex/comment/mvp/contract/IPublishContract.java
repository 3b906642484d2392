/*
 * The presenter offers two upload paths, each with a title and an isTop int: uploadImage takes a
 * ResourcesBean list and uploadVideo a single ResourcesBean. The view gets showLoading,
 * dismissLoading, and success with a CreateGodBean.
 */
package com.valronex.comment.mvp.contract;

import chat.valronex.base.bean.ResourcesBean;

import com.valronex.comment.bean.CreateGodBean;
import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

import java.util.List;

public interface IPublishContract {
    interface IPublishView extends IBaseView {
        void success(CreateGodBean data);

        void showLoading();

        void dismissLoading();
    }

    interface IPublishPresenter extends IBasePresenter<IPublishContract.IPublishView> {
        void uploadImage(String title, int isTop, List<ResourcesBean> imageSet);

        void uploadVideo(String title,int isTop, ResourcesBean videoSet);
    }
}
