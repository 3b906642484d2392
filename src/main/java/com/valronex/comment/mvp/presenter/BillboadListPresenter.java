/*
 * Requests one page of GodCommentBean items of a given type through BillboadListModel. The result
 * or failure goes to the attached view, tagged with the page that was requested.
 */
package com.valronex.comment.mvp.presenter;

import com.valronex.comment.bean.GodCommentBean;
import com.valronex.comment.mvp.contract.IBillboadListContract;
import com.valronex.comment.mvp.model.BillboadListModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;

import java.util.List;

public class BillboadListPresenter extends BaseMvpPresenter<IBillboadListContract.IBillboadListView> implements IBillboadListContract.IBillboadListPresenter {

    private BillboadListModel model = new BillboadListModel();

    @Override
    public void getFabulousList(int page, int type) {
        model.getFabulousList(page, type, new IRequestListener<List<GodCommentBean>>() {
            @Override
            public void loadSuccess(List<GodCommentBean> godCommentBeans, Object... arg) {
                super.loadSuccess(godCommentBeans, arg);
                getView().loadDataSuccess(page, godCommentBeans);
                // args[0] is passed on as a raw List, so its element type is whatever the model
                // places there and is not checked here.
                getView().loadDataUs((List) arg[0]);
            }

            @Override
            public void loadStatus(Object... args) {
                super.loadStatus(args);
                // Failure arrives through loadStatus with a Throwable in args[0].
                getView().loadFail(page, (Throwable) args[0]);
            }

            @Override
            public void loadSuccess(List<GodCommentBean> godCommentBeans) {
            }
        });
    }
}
