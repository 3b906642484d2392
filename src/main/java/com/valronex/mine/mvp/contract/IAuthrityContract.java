/*
 * Pairs a view whose only callback is success() with a presenter that sends a pattern or target-id
 * string together with an int rule. The presenter also converts between ContactSortBean lists and
 * plain String id lists.
 */
package com.valronex.mine.mvp.contract;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

import java.util.List;

public interface IAuthrityContract {

    interface IAuthrityView extends IBaseView {
        void success();
    }

    interface IAuthrityPresenter extends IBasePresenter<IAuthrityView> {
        void insetCircleFilter(String pattern, int rule);

        void deleteCircleFilter(String targetIds, int rule);

        List<ContactSortBean> getFriendList();

        /**
         * Takes one id and the list to search, and returns a single ContactSortBean.
         */
        ContactSortBean findIdByList(String id, List<ContactSortBean> sourceList);

        List<String> getIdList(List<ContactSortBean> sourceList);

        /**
         * Takes an id list and a source list, and returns the matching beans.
         */
        List<ContactSortBean> getIdSelectList(List<String> idList, List<ContactSortBean> sourceList);
    }


}
