/*
 * Pairs an empty view with a presenter that builds a list of SearchBean from friends and groups
 * and then searches such a list. Neither method touches the view: getContactsList returns its list
 * directly, while search replies through the listener given with each call.
 */
package com.valronex.chat.mvp.contract;

import com.valronex.chat.bean.SearchBean;
import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.db.module.Friend;
import com.valronex.common.db.module.Groups;

import java.util.List;

public interface ISearchContract {
    interface ISearchView extends IBaseView {

    }

    interface ISearchPresenter extends IBasePresenter<ISearchView> {
        List<SearchBean> getContactsList(List<Friend> friendList, List<Groups> groupList, List<SearchBean> beans);

        void search(String probableV, List<SearchBean> list, IRequestListener<List<SearchBean>> listener);
    }
}
