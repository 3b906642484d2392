/*
 * Same flow as the fragment variant, for IRecommandView. The contact list is read directly from
 * RecommendModel. checkMailList reports a matched list or a failure, and addFriend sends a request
 * with a reason.
 */
package com.valronex.chat.mvp.presenter;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.chat.mvp.contract.IRecommendContract;
import com.valronex.chat.mvp.model.RecommendModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;

import java.util.List;

public class RecommendPresenter extends BaseMvpPresenter<IRecommendContract.IRecommandView> implements IRecommendContract.IRecommandPresenter {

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
            public void loadSuccess(List<ContactSortBean> list) {
                // The model's matched list is passed through unchanged.
                getView().matchingMailSuccess(list);
            }

            @Override
            public void loadError() {
                getView().matchingMailFail();
            }
        });
    }

    @Override
    public void addFriend(int position, ContactSortBean bean, String reason) {
        // Only the bean and reason reach the model; position is held for the callback and returned
        // to the view on success.
        model.addFriend(bean, reason, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String s) {
                RecommendPresenter.this.getView().addFriendSuccess(position);
            }

            // A failed request leaves the view unchanged.
            @Override
            public void loadError() {

            }
        });
    }

}
