/*
 * Contract for the add-friend screen. The view receives recommended and found users as
 * AddFriendBean lists. The presenter searches, sends applications and checks ContactSortBean
 * contacts.
 */
package com.valronex.chat.mvp.contract;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.chat.bean.AddFriendBean;
import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;
import com.valronex.common.base.presenter.IRequestListener;

import java.util.List;

/**
 * 类说明
 */
public interface IAddFriendContract {


    interface AddFriendView extends IBaseView {
        void loadRecommendSuccess(List<AddFriendBean> list);

        void findSuccess(List<AddFriendBean> list);

    }

    interface AddFriendPresenter extends IBasePresenter<AddFriendView> {

        void findUser(String query);

        /**
         * Its String result goes to the passed IRequestListener, not to any view callback.
         */
        void sendFriendApplay(String id, String name, String phone, String content, IRequestListener<String> iRequestListener);

        List<ContactSortBean> getContactList();

        void checkMailList(List<ContactSortBean> list);
    }
}
