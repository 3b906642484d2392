/*
 * Drives the actions on one row of a comment list: liking a post or a reply, forwarding, deleting,
 * and following or unfollowing the author. Unlike the other presenters it does not extend
 * BaseMvpPresenter. The view is passed in through the constructor, and callbacks call it directly.
 * Every action takes the row position, which its callbacks hand back so the view can update that
 * row when the response arrives.
 */
package com.valronex.comment.mvp.presenter;

import com.valronex.comment.bean.FabulousBean;
import com.valronex.comment.bean.ForwardBean;
import com.valronex.comment.bean.GodCommentBean;
import com.valronex.comment.mvp.contract.ICommentContract;
import com.valronex.comment.mvp.model.BaseAttetnionModel;
import com.valronex.comment.mvp.model.CommentModel;
import com.valronex.common.base.presenter.IRequestListener;

public class CommentPresenter implements ICommentContract.ICommentPresenter {

    private CommentModel model = new CommentModel();

    private BaseAttetnionModel attetnionModel = new BaseAttetnionModel();

    /**
     * Set once by the constructor and never replaced; every reporting callback writes to it.
     */
    private ICommentContract.ICommentView view;


    public CommentPresenter(ICommentContract.ICommentView view){
        this.view = view;
    }

    @Override
    public void insertGodFabulous(int itemPosition, String id, int state, int type, GodCommentBean bean, boolean isShowLoading, IRequestListener<FabulousBean> listener) {
        // The optional listener is notified before the view, so a caller can react to the same
        // outcome; a null listener is skipped. On success loadStatus carries an Integer in args[0]
        // and a FabulousBean in args[1], passed on with true. On error the view gets false, -1 and
        // null for the same row.
        model.insertGodFabulous(id, state, type, new IRequestListener<FabulousBean>() {
            @Override
            public void loadStatus(Object... args) {
                super.loadStatus(args);
                if(listener != null)
                    listener.loadStatus(args);
                view.godStateData(itemPosition,true, bean, (Integer) args[0],(FabulousBean) args[1]);
            }

            @Override
            public void loadError() {
                if(listener != null)
                    listener.loadError();
                view.godStateData(itemPosition,false, bean,-1,null);
            }

            @Override
            public void loadSuccess(FabulousBean fabulousBean) {
            }
        });
    }

    @Override
    public void insertCommentFabulous(int itemPosition, String id, int state, int type, GodCommentBean.EvaluateBean bean, boolean isShowLoading) {
        // Sends the same model request as insertGodFabulous but reports through commentStateData
        // with the reply bean, and takes no extra listener.
        model.insertGodFabulous(id, state, type, new IRequestListener<FabulousBean>() {
            @Override
            public void loadStatus(Object... args) {
                super.loadStatus(args);
                view.commentStateData(itemPosition,true, bean, (Integer) args[0],(FabulousBean) args[1]);
            }

            @Override
            public void loadError() {
                view.commentStateData(itemPosition,false, bean,-1,null);
            }

            @Override
            public void loadSuccess(FabulousBean fabulousBean) {
            }
        });
    }

    @Override
    public void forward(int itemPosition, GodCommentBean oldBean) {
        model.forward(oldBean.getId(), new IRequestListener<ForwardBean>() {
            @Override
            public void loadSuccess(ForwardBean bean) {
                view.fowordSuccess(itemPosition, oldBean);
            }
            @Override
            public void loadError() {
            }
        });
    }

    @Override
    public void delete(int itemPosition, GodCommentBean oldBean) {
        // A null bean returns without a request, since its id is needed for the call.
        if(oldBean == null) return;
        model.delete(oldBean.getId(), new IRequestListener<GodCommentBean>() {
            @Override
            public void loadSuccess(GodCommentBean godBean) {
                view.deleteSuccess(itemPosition, oldBean);
            }
            @Override
            public void loadError() {
            }
        });
    }

    @Override
    public void insertGodAttention(int itemPosition, GodCommentBean data) {
        // The author is identified by getCreatedBy, where AttetnionPresenter uses getAttentionId.
        // 1 reports followed, and deleteGodAttention reports 0 for unfollowed.
        attetnionModel.insertGodAttention(data.getCreatedBy(), data.getGodCommentName(), data.getGodCommentImgUrl(), new IRequestListener<String>() {
            @Override
            public void loadSuccess(String userId) {
                view.changeGodAttentionSuccess(itemPosition, data,1);
            }
        });
    }

    @Override
    public void deleteGodAttention(int itemPosition, GodCommentBean data) {
        attetnionModel.deleteGodAttention(data.getCreatedBy(), data.getGodCommentName(), data.getGodCommentImgUrl(), new IRequestListener<String>() {
            @Override
            public void loadSuccess(String userId) {
                view.changeGodAttentionSuccess(itemPosition, data,0);
            }
        });
    }
}
