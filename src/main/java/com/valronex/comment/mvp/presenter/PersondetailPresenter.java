/*
 * Loads a person's profile and that person's comment list through PersondetailModel, and follows
 * or unfollows the person through BaseAttetnionModel. Each request passes an anonymous
 * IRequestListener. Its callbacks run later and reach the view through getView(), so a view must
 * still be attached when a response arrives.
 */
package com.valronex.comment.mvp.presenter;

import com.valronex.comment.bean.GodCommentBean;
import com.valronex.comment.bean.PersonDetailBean;
import com.valronex.comment.mvp.contract.IPersondetailContract;
import com.valronex.comment.mvp.model.BaseAttetnionModel;
import com.valronex.comment.mvp.model.PersondetailModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;

import java.util.List;

/**
 * 人物详情
 */
public class PersondetailPresenter extends BaseMvpPresenter<IPersondetailContract.IPersondetailView> implements IPersondetailContract.IPersondetailPresenter {
    /**
     * Created with the presenter and reused for every profile and comment-list request.
     */
    private PersondetailModel model = new PersondetailModel();

    /**
     * Follow model; the recommend-follow and search presenters create the same class for the same
     * purpose.
     */
    private BaseAttetnionModel attetnionModel = new BaseAttetnionModel();

    @Override
    public void findGodUserDetail(String userId) {
        model.findGodUserDetail(userId, new IRequestListener<PersonDetailBean>() {
            @Override
            public void loadSuccess(PersonDetailBean personDetailBean) {
                // The whole PersonDetailBean is handed to the view unchanged.
                getView().updateloadData(personDetailBean);
            }

            @Override
            public void loadError() {
                super.loadError();
            }
        });
    }

    /**
     * 关注
     */
    @Override
    public void insertGodAttention(PersonDetailBean.GodUserBean godUserBean) {
        // Sends the user's id, name and image URL. The response string is not read, and the view
        // hears back only on loadSuccess.
        attetnionModel.insertGodAttention(godUserBean.getId(), godUserBean.getGodCommentName(), godUserBean.getGodCommentImgUrl(), new IRequestListener<String>() {
            @Override
            public void loadSuccess(String response) {
                getView().insertGodAttentionSuccess();
            }
        });
    }

    /**
     * 取消关注
     */
    @Override
    public void deleteGodAttention(PersonDetailBean.GodUserBean godUserBean) {
        // Sends the same three fields as the follow call, so unfollowing needs the same
        // GodUserBean the view is showing.
        attetnionModel.deleteGodAttention(godUserBean.getId(), godUserBean.getGodCommentName(), godUserBean.getGodCommentImgUrl(), new IRequestListener<String>() {
            @Override
            public void loadSuccess(String response) {
                getView().deleteGodAttention();
            }
        });
    }

    @Override
    public void findGodUserGodComment(int mode, String userId) {
        model.findGodUserGodComment(mode, userId, new IRequestListener<List<GodCommentBean>>() {
            @Override
            public void loadSuccess(List<GodCommentBean> list) {
                // mode is captured from the call and returned with the list, so the view can tell
                // which kind of load this result answers.
                getView().updateloadData(mode, list);
            }

            @Override
            public void loadStatus(Object... args) {
                super.loadStatus(args);
                // Failure arrives through loadStatus, and the first argument is cast to Throwable.
                // A listener call here must put an error object at index 0.
                getView().loadDataFail(mode, (Throwable) args[0]);
            }
        });
    }

}
