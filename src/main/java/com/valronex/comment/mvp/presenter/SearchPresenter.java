/*
 * Runs a keyword search through SearchModel and lets the user follow or unfollow any result
 * through BaseAttetnionModel. Follow changes return to the view as changeGodAttentionSuccess with
 * the same SearchBean: 1 for followed, 0 for unfollowed.
 */
package com.valronex.comment.mvp.presenter;

import com.valronex.comment.bean.SearchBean;
import com.valronex.comment.mvp.contract.ISearchContract;
import com.valronex.comment.mvp.model.BaseAttetnionModel;
import com.valronex.comment.mvp.model.SearchModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;

import java.util.List;

/**
 * 搜索
 */
public class SearchPresenter extends BaseMvpPresenter<ISearchContract.ISearchView> implements ISearchContract.ISearchPresenter {

    private SearchModel model = new SearchModel();

    private BaseAttetnionModel attetnionModel = new BaseAttetnionModel();

    @Override
    public void search(String keyword) {
        // The keyword is passed unchanged. Results go to updateloadData, and a failure goes to the
        // base listener's loadError.
        model.search(keyword, new IRequestListener<List<SearchBean>>() {
            @Override
            public void loadSuccess(List<SearchBean> data) {
                getView().updateloadData(data);
            }

            @Override
            public void loadError() {
                super.loadError();
            }
        });
    }

    @Override
    public void insertGodAttention(SearchBean data) {
        // Sends the result's id, name and image URL. The response string is ignored; only
        // loadSuccess triggers a view update.
        attetnionModel.insertGodAttention(data.getId(), data.getGodCommentName(), data.getGodCommentImgUrl(), new IRequestListener<String>() {
            @Override
            public void loadSuccess(String response) {
                getView().changeGodAttentionSuccess(data, 1);
            }
        });
    }

    @Override
    public void deleteGodAttention(SearchBean data) {
        attetnionModel.deleteGodAttention(data.getId(), data.getGodCommentName(), data.getGodCommentImgUrl(), new IRequestListener<String>() {
            @Override
            public void loadSuccess(String response) {
                // The same SearchBean is returned, so the view can find the row it already shows.
                getView().changeGodAttentionSuccess(data, 0);
            }
        });
    }
}
