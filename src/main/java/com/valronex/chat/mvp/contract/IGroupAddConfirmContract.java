/*
 * Contract for confirming a group join. The presenter applies with an invite id and content,
 * selects a group and exposes a GroupBean. The view gets invite success or a group load result or
 * failure.
 */
package com.valronex.chat.mvp.contract;

import chat.valronex.base.bean.GroupBean;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

public interface IGroupAddConfirmContract {

    interface IGroupAddConfirmPresenter extends IBasePresenter<IGroupAddConfirmView> {
        void addGroupApple(String inviteId, String conent);

        void selGroup(String groupId);

        GroupBean getBean();
    }

    interface IGroupAddConfirmView extends IBaseView {
        void invateSuccess();

        void requestGroupSuccess(GroupBean bean);
        void requestGroupFail();
    }
}
