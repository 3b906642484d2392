/*
 * Loads paged posts and the list of followed authors through FollowModel, and adds a follow
 * through a BaseAttetnionModel created on first use. Page results and failures are tagged with
 * pageIndex for the view.
 */
package com.valronex.comment.mvp.presenter;

import com.valronex.comment.bean.AttentnionBean;
import com.valronex.comment.bean.GodCommentBean;
import com.valronex.comment.mvp.contract.IFollowContract;
import com.valronex.comment.mvp.model.BaseAttetnionModel;
import com.valronex.comment.mvp.model.FollowModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;

import java.util.List;

public class FollowPresenter extends BaseMvpPresenter<IFollowContract.IFollowView> implements IFollowContract.IFollowPresenter {

    public FollowModel model = new FollowModel();

    /**
     * Null until the first insertGodAttention call creates it; it is public, so other code may
     * assign it before then.
     */
    public BaseAttetnionModel attetnionModel;
    @Override
    public void getFollow(int pageIndex) {
        model.getFollow(pageIndex, new IRequestListener<List<GodCommentBean>>() {
            @Override
            public void loadSuccess(List<GodCommentBean> godCommentBeans) {
                getView().updateloadData(pageIndex, godCommentBeans);
            }

            @Override
            public void loadStatus(Object... args) {
                super.loadStatus(args);
                // Failure comes through loadStatus with a Throwable in args[0].
                getView().loadDataFail(pageIndex,(Throwable) args[0]);
            }
        });
    }

    @Override
    public void selectGodAttentionByUserId() {
        model.selectGodAttentionByUserId(new IRequestListener<List<AttentnionBean.Page.PageData>>() {
            @Override
            public void loadSuccess(List<AttentnionBean.Page.PageData> godFollowBean) {
                getView().updateFollowUser(godFollowBean);
            }

            @Override
            public void loadError() {
                super.loadError();
            }
        });
    }

    @Override
    public void insertGodAttention(AttentnionBean.Page.PageData data, IRequestListener<String> listener) {
        if(attetnionModel == null) {
            attetnionModel = new BaseAttetnionModel();
        }
        // The caller's listener is handed straight to the model, so the caller, not the view,
        // receives the outcome.
        attetnionModel.insertGodAttention(data.getAttentionId(), data.getGodCommentName(), data.getGodCommentImgUrl(), listener);
    }
}
