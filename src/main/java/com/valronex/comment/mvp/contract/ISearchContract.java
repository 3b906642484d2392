/*
 * The presenter's search takes a key String, and attention is added or removed for each
 * SearchBean. The view receives the result list, or a changed SearchBean together with its int
 * position.
 */
package com.valronex.comment.mvp.contract;

import com.valronex.comment.bean.SearchBean;
import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

import java.util.List;

public interface ISearchContract {
    interface ISearchView extends IBaseView {
        void updateloadData(List<SearchBean> resultBean);
        void changeGodAttentionSuccess(SearchBean itemData, int position);
    }

    interface ISearchPresenter extends IBasePresenter<ISearchView> {
        void search(String key);
        void deleteGodAttention(SearchBean itemData);

        void insertGodAttention(SearchBean itemData);
    }
}
