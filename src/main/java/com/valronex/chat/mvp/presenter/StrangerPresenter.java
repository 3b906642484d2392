/*
 * Presenter for a stranger's profile. findUserId looks the user up through a FindFriendModel and
 * passes the info bean to the view. sendFriendApplay hands every argument, and the caller's own
 * listener, straight to the same model. Only a lookup success reaches the view; the result of a
 * friend application goes only to the listener that the caller supplies.
 */
package com.valronex.chat.mvp.presenter;

import com.valronex.chat.bean.FindUserFriendInfoBean;
import com.valronex.chat.mvp.contract.IStrangerContract;
import com.valronex.chat.mvp.model.FindFriendModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;

public class StrangerPresenter extends BaseMvpPresenter<IStrangerContract.StrangerView> implements IStrangerContract.StrangerPresenter{

    private FindFriendModel findFriendModel = new FindFriendModel();


    @Override
    public void findUserId(String userId) {
        findFriendModel.findUserId(userId, new IRequestListener<FindUserFriendInfoBean>() {
            @Override
            public void loadSuccess(FindUserFriendInfoBean findUserFriendInfoBean) {
                getView().loadSuccess(findUserFriendInfoBean);
            }
        });
    }

    @Override
    public void sendFriendApplay(String toUserId, String applyInfo, String toUserShowName, String source, IRequestListener<String> listener) {
        findFriendModel.sendFriendApplay(toUserId, applyInfo, toUserShowName, source, listener);
    }


}
