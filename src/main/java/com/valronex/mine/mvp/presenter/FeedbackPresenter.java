/*
 * Sends user feedback through FeedbackModel, optionally uploading picked media first. uploadImage
 * shows the loading state. When more than one media item is given, it converts them to
 * ResourcesBean entries, uploads them, and passes the returned resources into feekback; otherwise
 * it calls feekback with no resource list. feekback submits the request and dismisses the loading
 * state. On success it also shows a toast and calls the view's feedbackSuccess.
 */
package com.valronex.mine.mvp.presenter;

import chat.valronex.base.bean.ResourcesBean;
import chat.valronex.base.utils.ResourcesHelper;
import chat.valronex.base.utils.ResourcesHelperUtil;

import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UserUtils;
import com.valronex.mine.bean.request.FeedbackRequest;
import com.valronex.mine.mvp.contract.IFeedbackContract;
import com.valronex.mine.mvp.modle.FeedbackModel;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;

import java.util.List;

public class FeedbackPresenter extends BaseMvpPresenter<IFeedbackContract.IFeedbackView> implements IFeedbackContract.IFeedbackPresenter {
    /**
     * Single model instance used by both the upload step and the submit step.
     */
    private FeedbackModel model = new FeedbackModel();

    @Override
    public void uploadImage(List<LocalMedia> files, final String input) {
        getView().showLoading();
        if (files != null && files.size() > 1) {
            // Builds ResourcesBean entries from the picked media for the upload call; the type
            // value 0 is passed as is.
            List<ResourcesBean> list = new ResourcesHelper.Builder().type(0).data(files).build().obtainList();
            model.uploadResource(list, new IRequestListener<List<ResourcesBean>>() {
                @Override
                public void loadSuccess(List<ResourcesBean> resourcesBeans) {
                    // Feedback is submitted only after the upload reports success, carrying the
                    // current user id, the typed text and the uploaded resources.
                    feekback(new FeedbackRequest(UserUtils.getUserId(), input, ResourcesHelperUtil.getResourceList(resourcesBeans)));
                }

                @Override
                public void loadError() {
                    // When the upload fails, no feedback is sent; only the loading state shown at
                    // the start is cleared.
                    getView().dismissLoading();
                }
            }, 0, 0);
        } else {
            feekback(new FeedbackRequest(UserUtils.getUserId(), input, null));
        }
    }

    /**
     * Public, so it can be called without the upload step; it ends the loading shown by
     * uploadImage on both outcomes.
     */
    public void feekback(FeedbackRequest feedbackRequest) {
        model.feekback(feedbackRequest, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String s) {
                getView().dismissLoading();
                ToastUtils.showShort("反馈成功");
                getView().feedbackSuccess();
            }

            @Override
            public void loadError() {
                getView().dismissLoading();
            }
        });
    }


    @Override
    public void cancleRequest() {
        // Cancels OkGo requests tagged with Urls.FEEBACK.
        OkGo.getInstance().cancelTag(Urls.FEEBACK);
    }
}
