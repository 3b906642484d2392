/*
 * Shows a list of recommended users and lets each be followed or unfollowed. RecommendFollowModel
 * loads the list and BaseAttetnionModel changes the follow state. Follow results reach the view
 * through changeGodAttentionSuccess with the same PageData item: 1 after a follow and 0 after an
 * unfollow, so the view can update that row.
 */
package com.valronex.comment.mvp.presenter;

import com.valronex.comment.bean.AttentnionBean;
import com.valronex.comment.mvp.contract.IRecommendFollowContract;
import com.valronex.comment.mvp.model.BaseAttetnionModel;
import com.valronex.comment.mvp.model.RecommendFollowModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;

import java.util.List;

/**
 * 大神之选
 */
public class RecommendFollowPresenter extends BaseMvpPresenter<IRecommendFollowContract.IRecommendFollowView> implements IRecommendFollowContract.IRecommendFollowPresenter {
    private RecommendFollowModel model = new RecommendFollowModel();
    private BaseAttetnionModel attetnionModel = new BaseAttetnionModel();

    @Override
    public void getGodRecommendAttention(String userId) {
        // The loaded list goes straight to the view; failures go to the base listener's loadError.
        model.getGodRecommendAttention(userId, new IRequestListener<List<AttentnionBean.Page.PageData>>() {
            @Override
            public void loadSuccess(List<AttentnionBean.Page.PageData> response) {
                getView().updateloadData(response);
            }

            @Override
            public void loadError() {
                super.loadError();
            }
        });
    }

    @Override
    public void appendNoId(StringBuilder builder, List<AttentnionBean.Page.PageData> pageData) {
        // Delegates to the model with the caller's builder and list. The presenter adds nothing
        // and does not call the view.
        model.appendNoId(builder, pageData);
    }

    @Override
    public void insertGodAttention(AttentnionBean.Page.PageData pageData) {
        // The item's attention id is sent as the user id, along with its name and image URL.
        attetnionModel.insertGodAttention(pageData.getAttentionId(), pageData.getGodCommentName(), pageData.getGodCommentImgUrl(), new IRequestListener<String>() {
            @Override
            public void loadSuccess(String data) {
                getView().changeGodAttentionSuccess(pageData, 1);
            }
        });
    }

    @Override
    public void deleteGodAttention(AttentnionBean.Page.PageData pageData) {
        attetnionModel.deleteGodAttention(pageData.getAttentionId(), pageData.getGodCommentName(), pageData.getGodCommentImgUrl(), new IRequestListener<String>() {
            @Override
            public void loadSuccess(String data) {
                // 0 marks the item as no longer followed, mirroring the 1 sent after a follow.
                getView().changeGodAttentionSuccess(pageData, 0);
            }
        });
    }
}
