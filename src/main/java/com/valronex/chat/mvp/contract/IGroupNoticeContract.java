/*
 * Group notice contract outside the IBasePresenter/IBaseView base. It declares the same methods as
 * IGroupNoticeListContract, with loads and failures tagged by an int type and deletions by
 * position.
 */
package com.valronex.chat.mvp.contract;

import com.valronex.chat.bean.GroupNoticeBean;

import java.util.List;

public interface IGroupNoticeContract {
    interface IGroupNoticePresenter {
        void getNotice(int update, String id);
        void delNotice(GroupNoticeBean.GroupNoticeDataBean data, int position, String id);
    }

    interface IGroupNoticeView {
        void updateloadData(int type, List<GroupNoticeBean.GroupNoticeDataBean> groupInviteApplies);
        void loadDataFail(int type, Throwable e);
        void deleteSuccess(GroupNoticeBean.GroupNoticeDataBean data, int position);
    }
}
