/*
 * Presenter for a friend list screen. It reads the friend list and the single contact returned by
 * getPc synchronously from its model, and it deletes a friend asynchronously by user id.
 */
package com.valronex.chat.mvp.presenter;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.chat.mvp.contract.ISubFriendContract;
import com.valronex.chat.mvp.model.SubFriendModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;

import java.util.List;

public class SubFriendPresenter extends BaseMvpPresenter<ISubFriendContract.ISubFriendView> implements ISubFriendContract.ISubFriendPresenter {

    private SubFriendModel model=new SubFriendModel();

    @Override
    public List<ContactSortBean> getFriendList() {
        return model.getFriendList();
    }

    @Override
    public void deleteFriend(ContactSortBean bean) {
        // Only the user id is sent, but the whole bean is kept in the closure for the success
        // callback.
        model.deleteFriend(bean.getUserId(),new IRequestListener<String>(){

            @Override
            public void loadSuccess(String msg) {
                // The view gets back the same bean that was given to deleteFriend, not data taken
                // from the response.
                getView().deleteSuccess(bean);
            }

            @Override
            public void loadError() {

            }
        });
    }

    @Override
    public ContactSortBean getPc() {
        return model.getPc();
    }
}
