/*
 * Loads a user's comments for the "us" tab of the detail page through UsModel, given a numeric
 * user id. It reports the list, or the failure, to the view with the mode of the request.
 */
package com.valronex.comment.mvp.presenter;

import com.valronex.comment.bean.GodCommentBean;
import com.valronex.comment.mvp.contract.IUsContract;
import com.valronex.comment.mvp.model.UsModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;

import java.util.List;

/**
 * 大神详情->我们
 */
public class UsPresenter extends BaseMvpPresenter<IUsContract.IUsView> implements IUsContract.IUsPresenter {

    private UsModel model = new UsModel();

    @Override
    public void findGodUsGodComment(int mode, int mUserId) {
        // mode is sent to the model and also captured, so it is returned with the list or the
        // error.
        model.findGodUsGodComment(mode, mUserId, new IRequestListener<List<GodCommentBean>>() {
            @Override
            public void loadSuccess(List<GodCommentBean> list) {
                getView().updateloadData(mode, list);
            }

            @Override
            public void loadStatus(Object... objects) {
                super.loadStatus(objects);
                // The first loadStatus argument is treated as the Throwable behind the failure.
                getView().loadDataFail(mode, (Throwable) objects[0]);
            }
        });
    }
}
