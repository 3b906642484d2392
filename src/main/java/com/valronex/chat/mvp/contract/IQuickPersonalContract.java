/*
 * Pairs a quick personal-detail view with a presenter that edits a friend's alias and tag, loads
 * that friend's circle and fetches user info. Each call reports through its own view callback
 * rather than a return value.
 */
package com.valronex.chat.mvp.contract;

import chat.valronex.base.bean.ResourcesBean;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;
import com.valronex.common.db.module.Friend;

import java.util.List;

public interface IQuickPersonalContract {
    interface IQuickPersonalView extends IBaseView {
        void updateFriendName(String name);

        void getCircleSuccess(List<ResourcesBean> body);

        void getUserInfoSuccess(String body);
    }

    interface IQuickPersonalPresenter extends IBasePresenter<IQuickPersonalView> {
        /**
         * @param userId 好友id
         * @param alias  对方昵称
         * @param tag    对方备注
         */
        void updateFriendlist(String userId, String alias, String tag);

        void getCircleUser(String friendId);

        /**
         * Takes a whole Friend rather than an id, and the reply reaches getUserInfoSuccess as a
         * raw String, not a parsed bean.
         */
        void getUserInfo(Friend friend);
    }
}
