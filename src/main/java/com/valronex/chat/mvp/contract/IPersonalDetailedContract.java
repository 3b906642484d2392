/*
 * Pairs a friend-detail view with a presenter covering deletion, the blacklist, conversation
 * settings and alias or tag edits for one friend. Every presenter method here except
 * initBlackFinish returns void, so outcomes flow back only through the view callbacks, such as
 * deleteFriendSuccess, updateFriendName, getCircleSuccess and BlacklistStatus.
 */
package com.valronex.chat.mvp.contract;

import chat.valronex.base.bean.ResourcesBean;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

import java.util.List;

public interface IPersonalDetailedContract {

    interface IPersonalDetailedView extends IBaseView {
        void deleteFriendSuccess();

        void updateFriendName(String name);

        void getCircleSuccess(List<ResourcesBean> body);

        void BlacklistStatus(boolean isBlack);

    }

    interface IPersonalDetailedPresenter extends IBasePresenter<IPersonalDetailedView> {
        /**
         * @param friendId 被删除的好友Id
         */
        void deleteFriend(String friendId);

        void getCircleByUser(String userId);

        /**
         * The answer is not returned but handed to BlacklistStatus on the view as a boolean.
         */
        void getBlacklistStatus(String friendId);

        void insertBlacklist(String friendIds);

        void deleteBlacklist(String friendIds);

        void setConversationToTop(String userId, boolean isTopConversation);

        void clearMessage(String userId);

        /**
         * The flag is passed as given; nothing in this contract returns or reports the resulting
         * state.
         */
        void setConversationNotificationStatus(String userId, boolean isNotify);

        /**
         * @param userId 好友id
         * @param alias  对方昵称
         * @param tag    对方备注
         */
        void updateFriendlist(String userId, String alias, String tag);

        /**
         * Unlike the other presenter methods, this one answers synchronously with a boolean rather
         * than through the view.
         */
        boolean initBlackFinish();
    }

}
