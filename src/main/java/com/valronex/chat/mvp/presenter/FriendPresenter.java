/*
 * Presenter for the friend list. It reads friends and the fixed computer entry from FriendModel
 * and deletes a friend by user id. Once the server confirms the deletion, it hands the same bean
 * back to the view. A failed deletion gives the view no callback.
 */
package com.valronex.chat.mvp.presenter;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.chat.mvp.contract.IFriendContract;
import com.valronex.chat.mvp.model.FriendModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;

import java.util.List;

public class FriendPresenter extends BaseMvpPresenter<IFriendContract.IFriendView> implements IFriendContract.IFriendPresenter {
    private FriendModel model = new FriendModel();

    @Override
    public List<ContactSortBean> getFriendList() {
        return model.getFriendList();
    }

    //删除好友
    @Override
    public void deleteFriend(final ContactSortBean bean) {
        model.deleteFriend(bean.getUserId(), new IRequestListener<String>() {
            @Override
            public void loadSuccess(String data) {
                // The view gets back the bean it passed in, not data from the server.
                getView().deleteSuccess(bean);
            }

            @Override
            public void loadError() {
            }
        });
    }

    //固定电脑
    @Override
    public ContactSortBean getPc() {
        return model.getPc();
    }

}
