/*
 * Backs a quick profile view of a friend. It loads the friend's circle resources, fetches user
 * info as a string and edits the remark name, each through QuickPersonalModel, with results sent
 * to the view. Failures in loading circles or user info leave the view unchanged, while a failed
 * remark edit restores the old name.
 */
package com.valronex.chat.mvp.presenter;

import chat.valronex.base.bean.ResourcesBean;

import com.valronex.chat.mvp.contract.IQuickPersonalContract;
import com.valronex.chat.mvp.model.QuickPersonalModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.db.module.Friend;

import java.util.List;

public class QuickPersonalPresenter extends BaseMvpPresenter<IQuickPersonalContract.IQuickPersonalView> implements IQuickPersonalContract.IQuickPersonalPresenter {

    private QuickPersonalModel model = new QuickPersonalModel();

    @Override
    public void getCircleUser(String userId) {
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
    public void getUserInfo(Friend friend) {
        model.getUserInfo(friend, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String s) {
                // The string the model returns is handed to the view as it is.
                getView().getUserInfoSuccess(s);
            }

            @Override
            public void loadError() {

            }
        });
    }

    @Override
    public void updateFriendlist(String userId, String oldRemark, String remark) {
        // Same revert-on-failure pattern: the view gets remark on success and oldRemark on error,
        // so it always ends up showing one of the two names.
        model.updateFriendlist(userId, remark, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String s) {
                getView().updateFriendName(remark);
            }

            @Override
            public void loadError() {
                getView().updateFriendName(oldRemark);
            }
        });
    }

}
