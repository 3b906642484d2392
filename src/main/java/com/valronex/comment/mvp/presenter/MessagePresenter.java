/*
 * Looks up, through DetailsModel, the post that a stored GodMessage refers to. It tells the view
 * either that the post was found or that it has been deleted.
 */
package com.valronex.comment.mvp.presenter;

import com.valronex.comment.bean.GodCommentBean;
import com.valronex.comment.mvp.contract.MessageContact;
import com.valronex.comment.mvp.model.DetailsModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.db.module.GodMessage;

public class MessagePresenter extends BaseMvpPresenter<MessageContact.MessgaeView> implements MessageContact.MessgaePresenter {

    private DetailsModel model = new DetailsModel();

    @Override
    public void getGodCommentById(String godCommentId, long id, GodMessage bean) {
        model.getGodCommentById(godCommentId, new IRequestListener<GodCommentBean>() {
            @Override
            public void loadSuccess(GodCommentBean godCommentBean) {
                // The requested id goes back with the bean so the view can match the response to
                // its message.
                getView().loadDataSuccess(godCommentId, godCommentBean);
            }

            @Override
            public void loadStatus(Object... args) {
                super.loadStatus(args);
                // Any loadStatus is treated as deletion; the record id and the GodMessage are
                // passed back so the view can act on that stored message.
                getView().loadDataDelete(id, godCommentId, bean);
            }
        });
    }
}
