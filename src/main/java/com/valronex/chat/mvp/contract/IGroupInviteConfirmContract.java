/*
 * Contract for handling group invite pushes: the presenter deals with a PushGroupInvite list and
 * an int suc, and the view hears dealGroupAppleSuccess.
 */
package com.valronex.chat.mvp.contract;

import com.valronex.chat.bean.push.PushGroupInvite;
import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

import java.util.ArrayList;
import java.util.List;

public interface IGroupInviteConfirmContract {
    interface IGroupInviteConfirmPresenter extends IBasePresenter<IGroupInviteConfirmView> {
        void dealGroupApple(ArrayList<PushGroupInvite> data, int suc);

        /**
         * Returns one String from the list, unlike the other getIdList methods here, which return
         * lists.
         */
        String getIdList(List<PushGroupInvite> list);
    }

    interface IGroupInviteConfirmView extends IBaseView {
        void dealGroupAppleSuccess();
    }
}
