/*
 * Conversation-list contract whose view adds nothing to IBaseView. The presenter therefore hands
 * RongIM Conversation lists straight to the IRequestListener passed in.
 */
package com.valronex.chat.mvp.contract;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;
import com.valronex.common.base.presenter.IRequestListener;

import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * 类说明
 */
public interface IConversationContract {
    interface IConversationView extends IBaseView {
    }

    interface IConversationPresenter extends IBasePresenter<IConversationView> {
        void getConversationData(IRequestListener<List<Conversation>> iRequestListener);
    }
}
