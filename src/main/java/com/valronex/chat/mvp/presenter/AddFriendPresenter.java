/*
 * Presenter for finding and adding friends. It passes keyword searches and friend requests to
 * FindFriendModel, reads the device address book through BaseMailModel, and turns address-book
 * matches into recommendation items. Search and match results go to the view, while the outcome of
 * a friend request goes straight to the caller's listener.
 */
package com.valronex.chat.mvp.presenter;

import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.mvp.model.BaseMailModel;

import com.valronex.chat.bean.AddFriendBean;
import com.valronex.chat.mvp.contract.IAddFriendContract;
import com.valronex.chat.mvp.model.FindFriendModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;

import java.util.List;

public class AddFriendPresenter extends BaseMvpPresenter<IAddFriendContract.AddFriendView> implements IAddFriendContract.AddFriendPresenter {
    private FindFriendModel model = new FindFriendModel();
    private BaseMailModel mailModel = new BaseMailModel();

    @Override
    public void findUser(final String keyword) {
        // Search failures are swallowed: the view gets no callback when loadError fires.
        model.findUser(keyword, new IRequestListener<List<AddFriendBean>>() {
            @Override
            public void loadSuccess(List<AddFriendBean> data) {
                getView().findSuccess(data);
            }

            @Override
            public void loadError() {
            }
        });
    }

    @Override
    public void sendFriendApplay(String userId, String applyContent, String nickName, String resource, IRequestListener<String> listener) {
        model.sendFriendApplay(userId, applyContent, nickName, resource, listener);
    }

    //获取外部通信录
    @Override
    public List<ContactSortBean> getContactList() {
        return mailModel.getMail();
    }

    //查询通信录中是否有电话号码
    @Override
    public void checkMailList(List<ContactSortBean> mailList) {
        // Only matches are handled here. On failure the listener's inherited loadError runs, and
        // the view is not told.
        mailModel.checkMailList(mailList, new IRequestListener<List<ContactSortBean>>() {
            @Override
            public void loadSuccess(List<ContactSortBean> data) {
                // Matched contacts are turned into AddFriendBean items by the search model before
                // they reach the view.
                getView().loadRecommendSuccess(model.getAddFriendBean(data));
            }
        });
    }
}
