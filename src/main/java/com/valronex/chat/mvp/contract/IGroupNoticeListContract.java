/*
 * Group notice list contract. The presenter loads notices for a group id with an int update value
 * and deletes one by its data and position. The view gets the list or a Throwable, each tagged
 * with an int type, plus deletion results with the same data and position types.
 */
package com.valronex.chat.mvp.contract;

import com.valronex.chat.bean.GroupNoticeBean;
import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

import java.util.List;

public interface IGroupNoticeListContract {
    interface IGroupNoticeListPresenter extends IBasePresenter<IGroupNoticeListView> {
        void getNotice(int update, String id);
        void delNotice(GroupNoticeBean.GroupNoticeDataBean data, int position, String id);
    }

    interface IGroupNoticeListView extends IBaseView {
        void updateloadData(int type, List<GroupNoticeBean.GroupNoticeDataBean> groupInviteApplies);
        void loadDataFail(int type, Throwable e);
        void deleteSuccess(GroupNoticeBean.GroupNoticeDataBean data, int position);
    }
}
