/*
 * Handles join requests that were pushed to a group. The model builds an id string from the
 * selected push records. It also sends an accept or reject decision, given as a numeric status,
 * for a batch of those records. Only success reaches the view.
 */
package com.valronex.chat.mvp.presenter;

import com.valronex.chat.bean.push.PushGroupInvite;
import com.valronex.chat.mvp.contract.IGroupInviteConfirmContract;
import com.valronex.chat.mvp.model.GroupInviteConfirmModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;

import java.util.ArrayList;
import java.util.List;

public class GroupInviteConfirmPresenter extends BaseMvpPresenter<IGroupInviteConfirmContract.IGroupInviteConfirmView> implements IGroupInviteConfirmContract.IGroupInviteConfirmPresenter {
    private GroupInviteConfirmModel model = new GroupInviteConfirmModel();

    @Override
    public String getIdList(List<PushGroupInvite> selectIds) {
        return model.getIdList(selectIds);
    }

    /**
     * 处理入群申请
     *
     * @param selectIds
     * @param status
     */
    @Override
    public void dealGroupApple(ArrayList<PushGroupInvite> selectIds, int status) {
        model.dealGroupApple(selectIds, status, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String groupBean) {
                getView().dealGroupAppleSuccess();
            }

            // This only calls super, so a failure behaves as if it were not overridden and the
            // view is never told.
            @Override
            public void loadError() {
                super.loadError();
            }
        });
    }
}
