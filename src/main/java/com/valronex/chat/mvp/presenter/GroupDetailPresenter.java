/*
 * Sends group edits, remark edits and requests to leave or be removed from a group through the
 * model, and calls a matching view method on each success. Every request overrides loadError with
 * an empty body. As a result, failures reach neither the view nor the listener's default error
 * handling. The two conversation settings go straight to the model with no listener, so nothing is
 * reported back.
 */
package com.valronex.chat.mvp.presenter;

import com.valronex.chat.bean.request.UpdGroupRequest;
import com.valronex.chat.bean.request.UpdRemarkRequest;
import com.valronex.chat.mvp.contract.IGroupDetailContract;
import com.valronex.chat.mvp.model.GroupDetailModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;

public class GroupDetailPresenter extends BaseMvpPresenter<IGroupDetailContract.IGroupDetailView> implements IGroupDetailContract.IGroupDetailPresenter {
    private GroupDetailModel model = new GroupDetailModel();

    @Override
    public void updGroup(UpdGroupRequest request) {
        model.updGroup(request, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String sBean) {
                getView().updGroupSuccess();
            }

            @Override
            public void loadError() {
            }
        });
    }

    @Override
    public void UpdRemark(UpdRemarkRequest request) {
        model.UpdRemark(request, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String sBean) {
                getView().UpdRemarkSuccess();
            }

            @Override
            public void loadError() {
            }
        });
    }

    @Override
    public void exitGroup(Long groupId,Long userId) {
        model.exitGroup(groupId,userId, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String sBean) {
                getView().exitOrOutSuccess();
            }

            @Override
            public void loadError() {
            }
        });
    }

    @Override
    public void outGroup(Long groupId,Long userId) {
        model.outGroup(groupId,userId, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String sBean) {
                getView().exitOrOutSuccess();
            }

            @Override
            public void loadError() {
            }
        });
    }

    /**
     * 修改会话是否置顶
     *
     * @param conversationId
     * @param isTop          true置顶
     */
    @Override
    public void setConversationToTop(String conversationId, boolean isTop) {
        // No listener is passed, so the presenter never learns whether the pin setting was saved.
        model.setConversationToTop(conversationId, isTop);
    }

    /**
     * 修改会话是否有通知
     *
     * @param conversationId
     * @param isTop          true有通知
     */
    @Override
    public void setConversationNotificationStatus(String conversationId, boolean isTop) {
        // Like the pin setting, this flag goes to the model unchanged, with no result callback.
        model.setConversationNotificationStatus(conversationId, isTop);
    }

}
