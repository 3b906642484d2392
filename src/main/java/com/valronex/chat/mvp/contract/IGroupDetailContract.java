/*
 * Group-detail contract. The presenter edits group info and remarks, calls exitGroup and outGroup
 * with Long group and user ids, and sets a target id's notification and to-top status. The view
 * gets success callbacks for updates, remarks and exits.
 */
package com.valronex.chat.mvp.contract;

import com.valronex.chat.bean.request.UpdGroupRequest;
import com.valronex.chat.bean.request.UpdRemarkRequest;
import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

/**
 * 群组详情
 */
public interface IGroupDetailContract {

    interface IGroupDetailView extends IBaseView {
        void updGroupSuccess();

        void UpdRemarkSuccess();

        void exitOrOutSuccess();
    }

    interface IGroupDetailPresenter extends IBasePresenter<IGroupDetailView> {
        void updGroup(UpdGroupRequest updGroupRequest);

        void UpdRemark(UpdRemarkRequest updRemarkRequest);

        void exitGroup(Long groupId, Long userId);

        void outGroup(Long groupId, Long userId);

        void setConversationNotificationStatus(String targetId, boolean status);

        void setConversationToTop(String targetId, boolean status);
    }

}
