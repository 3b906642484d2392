/*
 * Presenter that hands conversation-list loading to ConversationModel. The caller's listener
 * receives the list or the error directly, and the view is not called here.
 */
package com.valronex.chat.mvp.presenter;

import com.valronex.chat.mvp.contract.IConversationContract;
import com.valronex.chat.mvp.model.ConversationModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;

import io.rong.imlib.model.Conversation;

import java.util.List;

public class ConversationPresenter extends BaseMvpPresenter<IConversationContract.IConversationView> implements IConversationContract.IConversationPresenter {
    private ConversationModel model = new ConversationModel();

    @Override
    public void getConversationData(IRequestListener<List<Conversation>> listener) {
        model.getConversationData(listener);
    }

}
