/*
 * Builds a contact selection list from old ids and new contact beans by delegating to a
 * BaseContactModel that is created on first use and then reused.
 */
package com.valronex.mine.mvp.modle;

import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.mvp.model.BaseContactModel;

import java.util.List;

public class DynamicAuthorityModel extends BaseAuthorityModel {

    private BaseContactModel model;

    public List<ContactSortBean> getIdSelectList(List<String> oldData, List<ContactSortBean> newData) {
        if (model == null) {
            model = new BaseContactModel();
        }
        return model.getIdSelectList(oldData, newData);
    }
}
