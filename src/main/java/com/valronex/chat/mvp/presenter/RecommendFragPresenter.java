/*
 * Fragment presenter for recommended contacts. It reads contacts from RecommendModel, has the
 * model check a list against the server and sends friend requests. The check reports either a
 * matched list or a failure to the view. A friend request reports success along with the list
 * position it was started for.
 */
package com.valronex.chat.mvp.presenter;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.chat.mvp.contract.IRecommendFragContract;
import com.valronex.chat.mvp.model.RecommendModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;

import java.util.List;

public class RecommendFragPresenter extends BaseMvpPresenter<IRecommendFragContract.IRecommendView> implements IRecommendFragContract.IRecommendPresenter {

    private RecommendModel model = new RecommendModel();

    @Override
    public List<ContactSortBean> getContactList() {
        return model.getContactList();
    }

    @Override
    public List<ContactSortBean> getFriendList() {
        return null;
    }

    @Override
    public void checkMailList(List<ContactSortBean> dataList) {
        model.checkMailList(dataList, new IRequestListener<List<ContactSortBean>>() {
            @Override
            public void loadSuccess(List<ContactSortBean> contactSortBeanList) {
                // The matched list from the model goes to the view as it is.
                IRecommendFragContract.IRecommendView view = getView();
                view.matchingMailSuccess(contactSortBeanList);
            }

            @Override
            public void loadError() {
                getView().matchingMailFail();
            }
        });
    }

    @Override
    public void addFriend(int position, ContactSortBean bean, String reason) {
        // The position is not sent to the model; it is kept only for the success callback, so the
        // view learns which row's request went through.
        model.addFriend(bean, reason, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String s) {
                RecommendFragPresenter.this.getView().addFriendSuccess(position);
            }

            // Failed requests are not reported to the view.
            @Override
            public void loadError() {

            }
        });
    }

}
