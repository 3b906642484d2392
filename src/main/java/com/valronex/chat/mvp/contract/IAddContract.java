/*
 * Contract for friend requests. The presenter keeps a list of new requests and a search list,
 * loads and updates them, accepts or refuses requests, sends applications and looks users up.
 */
package com.valronex.chat.mvp.contract;

import com.valronex.chat.bean.FriendAddBean;
import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;
import com.valronex.common.db.module.AddFriend;

import java.util.List;

public interface IAddContract {
    interface IAddView extends IBaseView {
        /**
         * Gets an int post alongside an AddFriend database record and a FriendAddBean.
         */
        void acceptOrRefuseSuccess(int post, AddFriend user, FriendAddBean bean);

        void notifyRecycler();

    }

    interface IAddPersenter extends IBasePresenter<IAddView> {
        List<FriendAddBean> getNewList();

        List<FriendAddBean> getSearchList();

        void requestNewData();

        void acceptOrRefuse(FriendAddBean bean, int certain, String status);

        void updateNew();

        void sendFriendApplay(FriendAddBean addFriendBean, String groupId, String name, String phone, String content);

        void findUser(String keyword);

        void findFriendById(String selectId);

    }
}
