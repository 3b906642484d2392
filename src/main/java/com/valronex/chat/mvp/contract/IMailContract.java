/*
 * Pairs an empty view with a presenter whose one method takes a contact list and returns another
 * contact list directly, so no result ever goes through the view.
 */
package com.valronex.chat.mvp.contract;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

import java.util.List;

public interface IMailContract {
    interface IMailView extends IBaseView {

    }

    interface IMailPresenter extends IBasePresenter<IMailView> {
        List<ContactSortBean> getMail(List<ContactSortBean> contactList);
    }
}
