/*
 * Pairs a new-friend view with its presenter. A lookup by user id reports back through
 * findFriendSuccess on the view. Accepting or refusing a request answers through an
 * IRequestListener passed with each call instead, so that outcome never touches the view.
 */
package com.valronex.chat.mvp.contract;

import com.valronex.chat.bean.FindFriendIdBean;
import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.db.module.AddFriend;

public interface INewFriendContract {
    interface NewFriendView extends IBaseView {
        void findFriendSuccess(FindFriendIdBean findFriendIdBean);
    }

    interface NewFriendPresenter extends IBasePresenter<NewFriendView> {
        void findFriendById(String userId);

        void acceptOrRefuse(AddFriend addFriend, int status, String name, IRequestListener<String> listener);
    }
}
