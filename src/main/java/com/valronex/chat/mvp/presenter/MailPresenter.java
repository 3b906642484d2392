/*
 * Presenter for the mail contact list whose one operation, getMail, passes the friend list to a
 * BaseMailModel and returns the result directly, without touching the view.
 */
package com.valronex.chat.mvp.presenter;

import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.mvp.model.BaseMailModel;

import com.valronex.chat.mvp.contract.IMailContract;
import com.valronex.common.base.presenter.BaseMvpPresenter;

import java.util.List;

public class MailPresenter extends BaseMvpPresenter<IMailContract.IMailView> implements IMailContract.IMailPresenter {

    private BaseMailModel model = new BaseMailModel();

    @Override
    public List<ContactSortBean> getMail(List<ContactSortBean> friendArray) {
        return model.getMail(friendArray);
    }
}
