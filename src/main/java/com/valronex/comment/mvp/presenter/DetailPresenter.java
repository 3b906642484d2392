/*
 * Backs a detail screen for one post: it loads the post and its replies, likes the post or a
 * reply, posts a reply, expands a reply's children, deletes a reply and forwards the post.
 * Requests go through DetailsModel and results reach the view through getView(). Values passed in,
 * such as page, sort, position and bean, are captured by the callbacks and handed back so the view
 * can place each response.
 */
package com.valronex.comment.mvp.presenter;

import com.valronex.comment.bean.FabulousBean;
import com.valronex.comment.bean.ForwardBean;
import com.valronex.comment.bean.GodCommentBean;
import com.valronex.comment.mvp.contract.IDetailContract;
import com.valronex.comment.mvp.model.BaseAttetnionModel;
import com.valronex.comment.mvp.model.DetailsModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;

import java.util.List;

public class DetailPresenter extends BaseMvpPresenter<IDetailContract.IDetailView> implements IDetailContract.IDetailPresenter {

    private DetailsModel model = new DetailsModel();
    private BaseAttetnionModel attetnionModel = new BaseAttetnionModel();


    @Override
    public void getGodCommentById(String godCommentId) {
        model.getGodCommentById(godCommentId, new IRequestListener<GodCommentBean>() {
            @Override
            public void loadSuccess(GodCommentBean bean) {
                getView().loadDataSuccess(bean);
            }

            @Override
            public void loadStatus(Object... args) {
                super.loadStatus(args);
                // loadStatus is read as the post being gone: args[0] is cast to String and passed
                // to loadDataDelete.
                getView().loadDataDelete((String) args[0]);
            }
        });
    }

    @Override
    public void findGodEvaluate(int page, int sort, String godCommentId) {

        // Page and sort are echoed to updateloadData so the view can match the list to the request
        // that produced it.
        model.findGodEvaluate(page, sort, godCommentId, new IRequestListener<List<GodCommentBean.EvaluateBean>>() {
            @Override
            public void loadSuccess(List<GodCommentBean.EvaluateBean> evaluateBeanList) {
                getView().updateloadData(page, sort, evaluateBeanList);
            }
        });
    }


    @Override
    public void insertGodFabulous(String id, int state, int type) {
        // Likes the post itself. On success loadStatus carries an Integer in args[0] and a
        // FabulousBean in args[1], reported with true; on error the view gets false, -1 and null.
        model.insertGodFabulous(id, state, type, new IRequestListener<FabulousBean>() {
            @Override
            public void loadStatus(Object... args) {
                super.loadStatus(args);
                getView().godStateData(true, (Integer) args[0],(FabulousBean) args[1]);
            }

            @Override
            public void loadError() {
                getView().godStateData(false, -1,null);
            }

            @Override
            public void loadSuccess(FabulousBean fabulousBean) {
            }
        });
    }

    /**
     * Overload for a reply: it sends the same request, but the reply bean goes to commentStateData
     * so the view knows which reply to update.
     */
    @Override
    public void insertGodFabulous(String id, int state, int type, GodCommentBean.EvaluateBean bean) {
        model.insertGodFabulous(id, state, type, new IRequestListener<FabulousBean>() {
            @Override
            public void loadStatus(Object... args) {
                super.loadStatus(args);
                getView().commentStateData(true, bean, (Integer) args[0],(FabulousBean) args[1]);
            }

            @Override
            public void loadError() {
                getView().commentStateData(false, bean,-1,null);
            }

            @Override
            public void loadSuccess(FabulousBean fabulousBean) {
            }
        });
    }

    @Override
    public void insertComment(int page, int itemPosition, String godCommentId, String evaluateid, int state, String comment, String name, String userId, String replyId) {
        // name, page and itemPosition are not sent; the callback holds them and hands them to
        // insertCommentSuccess together with the new reply.
        model.insertComment(godCommentId, evaluateid, state, comment, userId, replyId, new IRequestListener<GodCommentBean.EvaluateBean>() {
            @Override
            public void loadSuccess(GodCommentBean.EvaluateBean bean) {
                getView().insertCommentSuccess(page, itemPosition, bean, name);
            }

            @Override
            public void loadError() {

            }
        });
    }

    @Override
    public void replyFlagEvaluate(int itemPosition, GodCommentBean.EvaluateBean bean, int total, String evaluateId) {
        // The position is passed to the model as well. total and the parent bean are kept for
        // findChildrenEvaluateSuccess, which receives the fetched children.
        model.findChildrenEvaluateByEid(itemPosition, evaluateId, new IRequestListener<List<GodCommentBean.EvaluateBean>>() {
            @Override
            public void loadSuccess(List<GodCommentBean.EvaluateBean> data) {
                getView().findChildrenEvaluateSuccess(total, bean, data);
            }

            @Override
            public void loadError() {
            }
        });
    }

    @Override
    public void delete(int page, int itemPosition, GodCommentBean.EvaluateBean oldBean) {
        // Only the reply's id is sent. On success the original bean, not the returned one, goes to
        // deleteSuccess with the page and position.
        model.delete(oldBean.getId(), new IRequestListener<GodCommentBean.EvaluateBean>() {
            @Override
            public void loadSuccess(GodCommentBean.EvaluateBean bean) {
                getView().deleteSuccess(page, itemPosition, oldBean);
            }

            @Override
            public void loadError() {
                super.loadError();
            }
        });
    }

    @Override
    public void forward(GodCommentBean oldBean) {
        // Success is reported with no data.
        model.forward(oldBean.getId(), new IRequestListener<ForwardBean>() {
            @Override
            public void loadSuccess(ForwardBean bean) {
                getView().fowordSuccess();
            }

            @Override
            public void loadError() {
            }
        });
    }
}
