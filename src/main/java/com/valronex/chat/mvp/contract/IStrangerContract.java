/*
 * Pairs a stranger-detail view with a presenter that looks a user up by id and delivers a
 * FindUserFriendInfoBean to loadSuccess. It also sends a friend request whose result comes through
 * the listener given with each call, not through the view.
 */
package com.valronex.chat.mvp.contract;

import com.valronex.chat.bean.FindUserFriendInfoBean;
import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;
import com.valronex.common.base.presenter.IRequestListener;

/**
 * 陌生人详情
 */
public interface IStrangerContract {

    interface StrangerView extends IBaseView {
        void loadSuccess(FindUserFriendInfoBean bean);
    }


    interface StrangerPresenter extends IBasePresenter<StrangerView> {
        /**
         * 查找用户
         *
         * @param userId
         */
        void findUserId(String userId);
        void sendFriendApplay(String addUserId, String reason,String nameTips,String source,IRequestListener<String> listener);
    }

}
