/*
 * Thin presenter for search. getContactsList passes the friend, group and SearchBean lists to
 * SearchModel and returns its rows at once. search runs the query through the model with the
 * caller's listener.
 */
package com.valronex.chat.mvp.presenter;

import com.valronex.chat.bean.SearchBean;
import com.valronex.chat.mvp.contract.ISearchContract;
import com.valronex.chat.mvp.model.SearchModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.db.module.Friend;
import com.valronex.common.db.module.Groups;

import java.util.List;

public class SearchPresenter extends BaseMvpPresenter<ISearchContract.ISearchView> implements ISearchContract.ISearchPresenter {

    private SearchModel model = new SearchModel();

    @Override
    public List<SearchBean> getContactsList(List<Friend> fList, List<Groups> gList, List<SearchBean> type) {
        return model.getContactsList(fList, gList, type);
    }

    @Override
    public void search(String tag, List<SearchBean> searchList, IRequestListener<List<SearchBean>> listener) {
        // Results go to the given listener, not to the view.
        model.search(tag, searchList, listener);
    }
}
