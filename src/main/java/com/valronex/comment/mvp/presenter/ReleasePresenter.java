package com.valronex.comment.mvp.presenter;

import chat.valronex.base.bean.ResourcesBean;

import com.valronex.comment.bean.CreateGodBean;
import com.valronex.comment.mvp.contract.IReleaseContract;
import com.valronex.comment.mvp.model.PushModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.utils.JsonUtil;

import java.util.List;

/*****************
 * 创建评论
 */
public class ReleasePresenter extends BaseMvpPresenter<IReleaseContract.IReleaseView> implements IReleaseContract.IReleasePresenter {

    private PushModel model = new PushModel();

    /**
     * 创建评论
     *
     * @param resource 上传后的返回结果
     */
    public void createGodComment(String content, int resourceType, String resource) {
        // Success calls only success(data); an error dismisses loading.
        model.createGodComment(content, resourceType, resource, new IRequestListener<CreateGodBean>() {
            @Override
            public void loadSuccess(CreateGodBean data) {
                getView().success(data);
            }

            @Override
            public void loadError() {
                getView().dismissLoading();
            }
        });
    }

    @Override
    public void upload(String content, int resourceType, List<ResourcesBean> resourcesList) {
        // Loading is shown first; in this class only the error paths dismiss it.
        getView().showLoading();
        if (resourcesList != null) {
            // The trailing arguments are 0, 0 whatever resourceType is.
            model.uploadResource(resourcesList, new IRequestListener<List<ResourcesBean>>() {
                @Override
                public void loadSuccess(List<ResourcesBean> data) {
                    // A comment is created only when every resource returned a result; with a
                    // shorter list none is created and loading is dismissed.
                    if (resourcesList.size() == data.size()) {
                        //上传完成 发送消息
                        createGodComment(content, resourceType, JsonUtil.toJson(data));
                    } else {
                        getView().dismissLoading();
                    }
                }

                @Override
                public void loadError() {
                    getView().dismissLoading();
                }
            }, 0, 0);
        } else {
            // A null list creates a comment without any resource.
            createGodComment(content, resourceType, null);
        }
    }
}
