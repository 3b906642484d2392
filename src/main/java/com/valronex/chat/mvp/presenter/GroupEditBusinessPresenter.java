/*
 * Backs the screen where a member's card in a group is fetched, edited and saved, with a head
 * image upload and a remark update, all through the model. A fetch can end three ways: a card goes
 * to getGroupUserCardSuccess, a null body is routed to loadError, and a status callback tells the
 * view that no card is set. After an upload, the view gets only the source of the first returned
 * resource.
 */
package com.valronex.chat.mvp.presenter;

import chat.valronex.base.bean.ResourcesBean;

import com.valronex.chat.bean.GetGroupBusinessBean;
import com.valronex.chat.bean.request.EditBusinessBean;
import com.valronex.chat.bean.request.UpdRemarkRequest;
import com.valronex.chat.mvp.contract.IGroupEditBusinessContract;
import com.valronex.chat.mvp.model.GroupEditBusinessModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;

import java.util.List;

public class GroupEditBusinessPresenter extends BaseMvpPresenter<IGroupEditBusinessContract.IGroupEditBusinessView> implements IGroupEditBusinessContract.IGroupEditBusinessPresenter {
    private GroupEditBusinessModel model = new GroupEditBusinessModel();

    @Override
    public void getGroupUserCardDetail(String userCardId) {
        model.getGroupUserCardDetail(userCardId, new IRequestListener<GetGroupBusinessBean>() {
            @Override
            public void loadSuccess(GetGroupBusinessBean t) {
                if (t != null) {
                    getView().getGroupUserCardSuccess(t);
                } else {
                    // This calls the listener's own, non-overridden loadError. A null card is
                    // treated as a failed request instead of being handed to the view.
                    loadError();
                }
            }

            @Override
            public void loadStatus(Object... msg) {
                // Base status handling runs first. The view then shows its no-card state, whatever
                // the status arguments were.
                super.loadStatus(msg);
                getView().noSetGroupUserCard();
            }
        });
    }

    @Override
    public void saveGroupCard(String groupId, EditBusinessBean bean) {
        model.saveGroupCard(groupId, bean, new IRequestListener<GetGroupBusinessBean>() {
            @Override
            public void loadSuccess(GetGroupBusinessBean t) {
                getView().saveSuccess(t);
            }
        });
    }

    @Override
    public void uploadHead(ResourcesBean bean) {
        model.uploadResource(bean, new IRequestListener<List<ResourcesBean>>() {
            @Override
            public void loadSuccess(List<ResourcesBean> t) {
                // A null or empty result makes no view callback, so the view hears only of an
                // upload that returned something.
                if (t != null && t.size() > 0) {
                    getView().uploadSuccess(t.get(0).getSource());
                }
            }

        }, 0, 0);
    }

    @Override
    public void updRemark(UpdRemarkRequest bean) {
        // There is no listener, so the result of the remark update is not reported back.
        model.updRemark(bean);
    }

}
