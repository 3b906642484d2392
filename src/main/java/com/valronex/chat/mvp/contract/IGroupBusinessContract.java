/*
 * Group card contract outside the IBasePresenter/IBaseView base. The view gets card lists or a
 * failure, each tagged with an int type.
 */
package com.valronex.chat.mvp.contract;

import com.valronex.chat.bean.GetGroupBusinessBean;

import java.util.List;

public interface IGroupBusinessContract {
    interface IGroupBusinessPresenter {

        void getGroupUserCard(int update, String groupId);
    }

    interface IGroupBusinessView {
        void updateloadData(int type, List<GetGroupBusinessBean> list);
        void loadDataFail(int type);
    }
}
