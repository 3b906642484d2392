/*
 * Publishes a group notice and uploads its attachments first when a list is given. If there are
 * resources, the upload must return as many items as were sent. The returned list is then turned
 * into JSON and passed to createNotice as the accessory. With a null list, createNotice gets a
 * null accessory. A loading indicator is shown at the start and dismissed on every success and
 * failure callback.
 */
package com.valronex.chat.mvp.presenter;

import chat.valronex.base.bean.ResourcesBean;

import com.valronex.chat.mvp.contract.IGroupNoticePushContract;
import com.valronex.chat.mvp.model.GroupNoticePushModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.utils.JsonUtil;

import java.util.List;

/**
 * 发布通知
 */
public class GroupNoticePushPresenter extends BaseMvpPresenter<IGroupNoticePushContract.IGroupNoticePushView> implements IGroupNoticePushContract.IGroupNoticePushPresenter {
    private GroupNoticePushModel model = new GroupNoticePushModel();

    @Override
    public void uploadImage(String teamId, String notice, List<ResourcesBean> resourcesBeans) {
        getView().showLoading();
        // Only null skips the upload step. An empty, non-null list is still sent to the model.
        if (resourcesBeans != null) {
            model.uploadResource(resourcesBeans, new IRequestListener<List<ResourcesBean>>() {
                @Override
                public void loadSuccess(List<ResourcesBean> resourcesBeans1) {
                    // For example, if three images are sent but two come back, the upload counts
                    // as partial. The notice is then not created, and loadError dismisses the
                    // loading indicator.
                    if (resourcesBeans.size() == resourcesBeans1.size()) {
                        createNotice(teamId, JsonUtil.toJson(resourcesBeans1), notice);
                    } else {
                        loadError();
                    }
                }

                @Override
                public void loadError() {
                    // Does not call super, so this error path only dismisses the loading
                    // indicator.
                    getView().dismissLoading();
                }
            }, 0, 0);

        } else {
            createNotice(teamId, null, notice);
        }


    }

    public void createNotice(String teamId, String accessory, String notice) {
        // Loading is dismissed on both outcomes; on success it is dismissed before view.success is
        // called.
        model.createNotice(teamId, accessory, notice, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String s) {
                getView().dismissLoading();
                getView().success();
            }

            @Override
            public void loadError() {
                super.loadError();
                getView().dismissLoading();
            }
        });

    }
}
