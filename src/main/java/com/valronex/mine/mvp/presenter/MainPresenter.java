/*
 * Forwards a chat page update for a user id to MainModel; no result reaches the view.
 */
package com.valronex.mine.mvp.presenter;

import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.mine.mvp.contract.IMainContract;
import com.valronex.mine.mvp.modle.MainModel;

public class MainPresenter extends BaseMvpPresenter<IMainContract.IMainView> implements IMainContract.IMainPresenter {

    private MainModel model = new MainModel();

    @Override
    public void updChatPage(int userId) {
        model.updChatPage(userId);
    }
}
