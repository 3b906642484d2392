/*
 * Manages the replies under one comment: paging them, adding a reply, liking, expanding nested
 * replies and deleting. Each call goes to SubReplyModel. It returns to the view through a callback
 * that carries caller values such as mode, position and the bean being acted on, so the view can
 * update the right row. Loaded replies are tagged before display: those with more than three
 * nested replies get a flag for a more-replies entry.
 */
package com.valronex.comment.mvp.presenter;

import com.valronex.comment.bean.FabulousBean;
import com.valronex.comment.bean.GodCommentBean;
import com.valronex.comment.mvp.contract.ISubReplyContract;
import com.valronex.comment.mvp.model.SubReplyModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;

import java.util.List;

public class SubReplyPresenter extends BaseMvpPresenter<ISubReplyContract.ISubReplyView> implements ISubReplyContract.ISubReplyPresenter {
    /**
     * Created with the presenter and serves every request below.
     */
    private SubReplyModel model = new SubReplyModel();

    /**
     * 大神发表评论的评论
     *
     * @param commentId 大神评论
     */
    @Override
    public void findGodEvaluate(int mode, int page, String commentId) {
        model.findGodEvaluate(mode, page, commentId, new IRequestListener<List<GodCommentBean.EvaluateBean>>() {
            @Override
            public void loadSuccess(List<GodCommentBean.EvaluateBean> list) {
                // A null list is still passed on, so the view gets a response for this mode even
                // with no data.
                if (list == null) {
                    getView().updateloadData(mode, null);
                } else {
                    for (GodCommentBean.EvaluateBean bean : list) {
                        // For example, totalRow 2 sets flag 0 and totalRow 5 sets flag 1.
                        if (bean.getTotalRow() <= 3) {
                            bean.setFlagEvaluate(0);
                        } else if (bean.getTotalRow() > 3) {
                            //如果大于3条显示(更多回复)
                            bean.setFlagEvaluate(1);
                        }
                    }
                    // The same list, with flags set in place, goes to the view.
                    getView().updateloadData(mode, list);
                }
            }

            @Override
            public void loadStatus(Object... objects) {
                super.loadStatus(objects);
                getView().loadDataFail(mode, (Throwable) objects[0]);
            }
        });
    }

    @Override
    public void insertComment(int mode, int itemPosition, String type, String pageId, int pageType, String contents, String superUserName, String touserId, String parentId) {
        // superUserName, mode and itemPosition are not sent. They are kept for
        // insertCommentSuccess so the view can place the new reply at the right spot under the
        // right name.
        model.insertComment(type, pageId, pageType, contents, touserId, parentId, new IRequestListener<GodCommentBean.EvaluateBean>() {
            @Override
            public void loadSuccess(GodCommentBean.EvaluateBean data) {
                getView().insertCommentSuccess(mode, itemPosition, data, superUserName);
            }

            @Override
            public void loadError() {

            }
        });
    }

    @Override
    public void insertGodFabulous(String userId, int position, int flag, GodCommentBean.EvaluateBean evaluateBean, boolean isUpdate) {
        // position and flag go to the model with the user id; the evaluateBean stays in the
        // presenter for the view callback.
        model.insertGodFabulous(userId, position, flag, new IRequestListener<FabulousBean>() {
            @Override
            public void loadSuccess(FabulousBean data) {

            }

            @Override
            public void loadError() {

            }

            @Override
            public void loadStatus(Object... obj) {
                super.loadStatus(obj);
                // The like result comes through loadStatus, not loadSuccess. Index 0 is cast to
                // Integer and index 1 to FabulousBean, and the view also gets the evaluateBean
                // passed in.
                getView().commentState(true, evaluateBean, (Integer) obj[0], (FabulousBean) obj[1]);
            }
        });
    }

    @Override
    public void replyFlagEvaluate(int page, GodCommentBean.EvaluateBean bean, int flagEvaluate, String evaluateId) {
        // Only page and evaluateId go to the model. flagEvaluate and bean are passed back with the
        // child list so the view can expand the right reply.
        model.findChildrenEvaluateByEid(page, evaluateId, new IRequestListener<List<GodCommentBean.EvaluateBean>>() {
            @Override
            public void loadSuccess(List<GodCommentBean.EvaluateBean> beans) {
                getView().findChildrenEvaluateSuccess(flagEvaluate, bean, beans);
            }

            @Override
            public void loadError() {

            }
        });
    }

    @Override
    public void delete(int mode, int position, GodCommentBean.EvaluateBean oldBean) {
        // Only the id is sent. The view is given the original oldBean and position, not the
        // returned bean, so it can remove the row it already shows.
        model.delete(oldBean.getId(), new IRequestListener<GodCommentBean.EvaluateBean>() {
            @Override
            public void loadSuccess(GodCommentBean.EvaluateBean data) {
                getView().deleteSuccess(mode, position, oldBean);
            }

            @Override
            public void loadError() {
                super.loadError();
            }
        });
    }

}
