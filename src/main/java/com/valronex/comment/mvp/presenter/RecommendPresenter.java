/*
 * Loads the recommended comment feed through RecommendModel. It passes the list to the view with
 * the mode of the request, so the view can tell which kind of load the response answers.
 */
package com.valronex.comment.mvp.presenter;

import com.valronex.comment.bean.GodCommentBean;
import com.valronex.comment.mvp.contract.IRecommendContract;
import com.valronex.comment.mvp.model.RecommendModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;

import java.util.List;

/**
 * 大神推荐
 */
public class RecommendPresenter extends BaseMvpPresenter<IRecommendContract.IRecommendView> implements IRecommendContract.IRecommendPresenter {

    private RecommendModel model = new RecommendModel();

    @Override
    public void getGodComment(int mode) {
        // mode is not sent to the model; only the callbacks use it.
        model.getGodComment(new IRequestListener<List<GodCommentBean>>() {
            @Override
            public void loadSuccess(List<GodCommentBean> list) {
                getView().updateloadData(mode, list);
            }

            @Override
            public void loadStatus(Object... objects) {
                super.loadStatus(objects);
                // Failure reaches the view through loadStatus, whose first argument is cast to
                // Throwable.
                getView().loadDataFail(mode, (Throwable) objects[0]);
            }
        });
    }
}
