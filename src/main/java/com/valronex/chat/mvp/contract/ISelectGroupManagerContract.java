/*
 * Pairs a group-manager selection view with a presenter that lists candidates for a group and then
 * acts on one chosen ContactSortBean.
 */
package com.valronex.chat.mvp.contract;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

import java.util.List;

public interface ISelectGroupManagerContract {
    interface ISelectGroupManagerView extends IBaseView {
        void success(ContactSortBean contactSortBean);
    }

    interface ISelectGroupManagerPresenter extends IBasePresenter<ISelectGroupManagerView> {
        /**
         * Returns its list synchronously; the second argument is a list of strings named me.
         */
        List<ContactSortBean> getIdNoSelectList(String groupId, List<String> me);

        void addGroupManager(String groupId, ContactSortBean contactSortBean);

        /**
         * Shares addGroupManager's signature, and both report through the single success callback,
         * so the view cannot tell from the callback which action finished.
         */
        void transferGroup(String groupId, ContactSortBean contactSortBean);
    }
}
