/*
 * Loads circle resources for the own-details view: getCircleUser asks OwnDetailedModel, with no
 * user argument, and passes the returned list to view.success.
 */
package com.valronex.chat.mvp.presenter;

import chat.valronex.base.bean.ResourcesBean;

import com.valronex.chat.mvp.contract.IOwnDetailedContract;
import com.valronex.chat.mvp.model.OwnDetailedModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;

import java.util.List;

public class OwnDetailedPresenter extends BaseMvpPresenter<IOwnDetailedContract.OwnDetailedView> implements IOwnDetailedContract.OwnDetailedPresenter {

    private OwnDetailedModel model = new OwnDetailedModel();

    @Override
    public void getCircleUser() {
        model.getCircleUser(new IRequestListener<List<ResourcesBean>>() {
            @Override
            public void loadSuccess(List<ResourcesBean> beans) {
                getView().success(beans);
            }

            // Failures are ignored, so the view keeps whatever it showed before.
            @Override
            public void loadError() {

            }
        });
    }
}
