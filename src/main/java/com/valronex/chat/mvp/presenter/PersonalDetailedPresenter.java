/*
 * Drives a friend's detail screen: loading their circle resources, editing the remark name, adding
 * to, removing from and checking the blacklist, pinning and muting the conversation, clearing
 * messages and deleting the friend. Most calls go to one PersonalDetailedModel; clearing messages
 * uses a fresh BaseDeleteUserModel instead. getBlacklistStatus and initBlackFinish share the
 * model's initFinish flag, which is set once the status query answers.
 */
package com.valronex.chat.mvp.presenter;

import chat.valronex.base.bean.ResourcesBean;

import com.valronex.chat.mvp.contract.IPersonalDetailedContract;
import com.valronex.chat.mvp.model.BaseDeleteUserModel;
import com.valronex.chat.mvp.model.PersonalDetailedModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;

import io.rong.imlib.RongIMClient;

import java.util.List;

public class PersonalDetailedPresenter extends BaseMvpPresenter<IPersonalDetailedContract.IPersonalDetailedView> implements IPersonalDetailedContract.IPersonalDetailedPresenter {

    private PersonalDetailedModel model = new PersonalDetailedModel();

    @Override
    public void getCircleByUser(String userId) {
        model.getCircleUser(userId, new IRequestListener<List<ResourcesBean>>() {
            @Override
            public void loadSuccess(List<ResourcesBean> beans) {
                getView().getCircleSuccess(beans);
            }

            @Override
            public void loadError() {

            }
        });
    }

    @Override
    public void updateFriendlist(String friendId, String oldRemark, String remark) {
        // Only the new remark is sent to the server; oldRemark is kept for the callbacks.
        model.updateFriendlist(friendId, remark, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String s) {
                getView().updateFriendName(remark);
            }

            @Override
            public void loadError() {
                // On failure the view gets the old remark back, so the shown name reverts. For
                // example, a failed rename from "Sam" to "Sammy" shows "Sam" again.
                getView().updateFriendName(oldRemark);
            }
        });
    }

    @Override
    public void insertBlacklist(String friendId) {
        // The success result is not used, and no view method is called for either outcome.
        model.insertBlacklist(friendId, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String s) {

            }
        });
    }

    @Override
    public void deleteBlacklist(String friendId) {
        model.deleteBlacklist(friendId);
    }

    /**
     * Reports whether getBlacklistStatus has answered yet, read from the model's flag.
     */
    @Override
    public boolean initBlackFinish() {
        return model.isInitFinish();
    }

    @Override
    public void getBlacklistStatus(String friendId) {
        model.getBlacklistStatus(friendId, new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
            @Override
            public void onSuccess(RongIMClient.BlacklistStatus blacklistStatus) {
                // Converts the status to a boolean that is true only for IN_BLACK_LIST and false
                // for any other value.
                getView().BlacklistStatus(blacklistStatus == RongIMClient.BlacklistStatus.IN_BLACK_LIST);
                // The flag is set after the view has the status, so a caller that sees
                // initBlackFinish return true finds the view already updated.
                model.setInitFinish(true);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                //在失败时也设置初始化成功表示功能可以正常使用
                model.setInitFinish(true);
            }
        });
    }

    @Override
    public void setConversationToTop(String userId, boolean is) {
        model.setConversationToTop(userId, is);
    }

    @Override
    public void setConversationNotificationStatus(String userId, boolean is) {
        model.setConversationNotificationStatus(userId, is);
    }

    @Override
    public void clearMessage(String userId) {
        // Creates a new model on each call instead of reusing the field.
        BaseDeleteUserModel baseDeleteUserModel = new BaseDeleteUserModel();
        baseDeleteUserModel.clearMessage(userId);
    }

    @Override
    public void deleteFriend(String friendId) {
        model.deleteFriend(friendId, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String s) {
                getView().deleteFriendSuccess();
            }

            @Override
            public void loadError() {

            }
        });
    }

}
