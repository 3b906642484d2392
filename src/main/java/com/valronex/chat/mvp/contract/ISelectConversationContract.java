/*
 * Only binds a presenter type to its view type; neither interface adds methods beyond its base
 * interface.
 */
package com.valronex.chat.mvp.contract;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

public interface ISelectConversationContract {
    interface ISelectConversationView extends IBaseView {

    }

    interface ISelectConversationPresenter extends IBasePresenter<ISelectConversationView> {
    }
}
