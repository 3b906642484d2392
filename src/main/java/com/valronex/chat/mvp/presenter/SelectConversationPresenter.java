/*
 * Presenter for the conversation selection view; it declares no members and relies entirely on
 * BaseMvpPresenter.
 */
package com.valronex.chat.mvp.presenter;

import com.valronex.chat.mvp.contract.ISelectConversationContract;
import com.valronex.common.base.presenter.BaseMvpPresenter;

public class SelectConversationPresenter extends BaseMvpPresenter<ISelectConversationContract.ISelectConversationView> implements ISelectConversationContract.ISelectConversationPresenter {


}
