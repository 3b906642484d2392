/*
 * Publishes a comment in two steps. Any media is first uploaded through PushModel, then the
 * returned resource list is serialized to JSON and sent with the text to create the comment.
 * uploadImage and uploadVideo show the loading indicator first. createGodComment and the upload
 * error paths dismiss it, and a successful creation passes the CreateGodBean to the view's
 * success.
 */
package com.valronex.comment.mvp.presenter;

import chat.valronex.base.bean.ResourcesBean;

import com.valronex.comment.bean.CreateGodBean;
import com.valronex.comment.mvp.contract.IPublishContract;
import com.valronex.comment.mvp.model.PushModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.utils.JsonUtil;

import java.util.List;

/*****************
 * 创建评论
 */
public class PublishPresenter extends BaseMvpPresenter<IPublishContract.IPublishView> implements IPublishContract.IPublishPresenter {

    private PushModel pushModel = new PushModel();

    /**
     * 创建评论
     *
     * @param resource 上传后的返回结果
     */
    public void createGodComment(String content, int resourceType, String resource) {
        // Loading is dismissed on both success and error, closing the indicator opened by the
        // upload methods. On success it is dismissed before success(data).
        pushModel.createGodComment(content, resourceType, resource, new IRequestListener<CreateGodBean>() {
            @Override
            public void loadSuccess(CreateGodBean data) {
                getView().dismissLoading();
                getView().success(data);
            }

            @Override
            public void loadError() {
                getView().dismissLoading();
            }
        });
    }

    @Override
    public void uploadImage(String content, int resourceType, List<ResourcesBean> resourcesList) {
        getView().showLoading();
        // A null list skips uploading and creates a text-only comment with a null resource; the
        // creation callbacks still dismiss loading.
        if (resourcesList != null) {
            pushModel.uploadResource(resourcesList, new IRequestListener<List<ResourcesBean>>() {
                @Override
                public void loadSuccess(List<ResourcesBean> data) {
                    // The comment is created only when every resource came back. For example, 3
                    // images sent and 2 returned goes to loadError, which dismisses loading and
                    // creates nothing.
                    if (resourcesList.size() == data.size()) {
                        //上传完成 发送消息
                        createGodComment(content, resourceType, JsonUtil.toJson(data));
                    } else {
                        loadError();
                    }
                }

                @Override
                public void loadError() {
                    getView().dismissLoading();
                }
            }, resourceType, 0);
        } else {
            createGodComment(content, resourceType, null);
        }
    }

    @Override
    public void uploadVideo(String content, int resourceType, ResourcesBean resourcesBean) {
        getView().showLoading();
        // A single resource is uploaded, but the result still comes back as a list.
        pushModel.uploadResource(resourcesBean, new IRequestListener<List<ResourcesBean>>() {
            @Override
            public void loadSuccess(List<ResourcesBean> data) {
                // There is no expected count to match, so any non-empty result counts as complete;
                // an empty or null result goes to loadError.
                if (data != null && data.size() > 0) {
                    //上传完成 发送消息
                    createGodComment(content, resourceType, JsonUtil.toJson(data));
                } else {
                    loadError();
                }
            }

            @Override
            public void loadError() {
                getView().dismissLoading();
            }
        }, resourceType, 0);
    }
}
