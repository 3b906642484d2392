/*
 * Loads the video feed through VideoModel and hands the list to the view with the request's mode.
 * A failure arrives through loadStatus and reaches loadDataFail with its Throwable.
 */
package com.valronex.comment.mvp.presenter;

import com.valronex.comment.bean.GodCommentBean;
import com.valronex.comment.mvp.contract.IVideoContract;
import com.valronex.comment.mvp.model.VideoModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;

import java.util.List;

/**
 * 微视
 */
public class VideoPresenter extends BaseMvpPresenter<IVideoContract.IVideoView> implements IVideoContract.IVideoPresenter {

    private VideoModel model = new VideoModel();

    @Override
    public void getGodVideo(int mode) {
        // The model call carries only the listener; the callbacks read mode from the enclosing
        // call.
        model.getGodVideo(new IRequestListener<List<GodCommentBean>>() {
            @Override
            public void loadSuccess(List<GodCommentBean> list) {
                getView().updateloadData(mode, list);
            }

            @Override
            public void loadStatus(Object... objects) {
                super.loadStatus(objects);
                getView().loadDataFail(mode, (Throwable) objects[0]);
            }

        });
    }
}
