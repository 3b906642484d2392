/*
 * Uploads a single resource for the location view, wrapping the request in show-loading and
 * dismiss-loading calls and passing the first returned resource to view.success. The view is held
 * in a plain field rather than through a base presenter. recycle clears that field, and each
 * callback checks for null, so a reply that arrives after recycle touches nothing.
 */
package com.valronex.chat.mvp.presenter;

import chat.valronex.base.bean.ResourcesBean;
import chat.valronex.base.mvp.model.UploadModel;

import com.valronex.chat.mvp.contract.ILocationContract;
import com.valronex.common.base.presenter.IRequestListener;

import java.util.List;

public class LocationPresenter implements ILocationContract.ILocationPresenter {
    private UploadModel model;
    private ILocationContract.ILocationView view;

    public LocationPresenter(ILocationContract.ILocationView mView) {
        this.model = new UploadModel();
        this.view = mView;
    }

    @Override
    public void upload(ResourcesBean bean) {
        if (view != null)
            view.showLoading();
        model.uploadResource(bean, new IRequestListener<List<ResourcesBean>>() {
            @Override
            public void loadSuccess(List<ResourcesBean> o) {
                if (view != null)
                    view.dismissLoading();
                // A null or empty result list dismisses loading but never calls success, and only
                // element 0 is used when several come back.
                if (o != null && o.size() > 0) {
                    if (view != null)
                        view.success(o.get(0));
                }
            }

            @Override
            public void loadError() {
                if (view != null)
                    view.dismissLoading();
            }
        }, 0, 1);
    }

    public void recycle() {
        this.view = null;
    }
}
