/*
 * Contract whose view adds nothing to IBaseView and whose presenter has a single call that takes
 * an int page.
 */
package com.valronex.mine.mvp.contract;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

public interface IMainContract {
    interface IMainView extends IBaseView {
    }

    interface IMainPresenter extends IBasePresenter<IMainView> {
        void updChatPage(int page);

    }

}
