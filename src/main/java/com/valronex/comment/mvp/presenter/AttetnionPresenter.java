/*
 * Loads pages of followed entries through AttetnionModel and adds or removes a follow for one
 * entry through BaseAttetnionModel. Every request answers through an anonymous IRequestListener
 * that forwards to getView(). Each callback hands back the page number or entry it captured, so
 * the view can match a late response to its page or row.
 */
package com.valronex.comment.mvp.presenter;

import com.valronex.comment.bean.AttentnionBean;
import com.valronex.comment.mvp.contract.IAttetnionContract;
import com.valronex.comment.mvp.model.AttetnionModel;
import com.valronex.comment.mvp.model.BaseAttetnionModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;

import java.util.List;

public class AttetnionPresenter extends BaseMvpPresenter<IAttetnionContract.IAttetnionView> implements IAttetnionContract.IAttetnionPresenter {

    private AttetnionModel model = new AttetnionModel();

    private BaseAttetnionModel attetnionModel = new BaseAttetnionModel();


    @Override
    public void getAttetnionList(int page) {
        // Only the varargs success overload acts here: the list goes to loadDataSuccess and
        // args[0] is cast to AttentnionBean.Us for loadDataUs.
        model.getAttetnionList(page, new IRequestListener<List<AttentnionBean.Page.PageData>>() {
            @Override
            public void loadSuccess(List<AttentnionBean.Page.PageData> pageDataList, Object... args) {
                super.loadSuccess(pageDataList, args);
                getView().loadDataSuccess(page, pageDataList);
                getView().loadDataUs((AttentnionBean.Us) args[0]);
            }

            @Override
            public void loadStatus(Object... args) {
                super.loadStatus(args);
                // loadStatus is read as a failure, with a Throwable in args[0] reported along with
                // the page.
                getView().loadFail(page, (Throwable) args[0]);
            }

            @Override
            public void loadSuccess(List<AttentnionBean.Page.PageData> pageDataList) {
            }
        });
    }

    @Override
    public void insertGodAttention(AttentnionBean.Page.PageData data) {
        attetnionModel.insertGodAttention(data.getAttentionId(), data.getGodCommentName(), data.getGodCommentImgUrl(), new IRequestListener<String>() {
            @Override
            public void loadSuccess(String userId) {
                // 1 marks the entry as followed; deleteGodAttention sends 0 for the same entry.
                getView().changeGodAttentionSuccess(data, 1);
            }
        });
    }

    @Override
    public void deleteGodAttention(AttentnionBean.Page.PageData data) {
        attetnionModel.deleteGodAttention(data.getAttentionId(), data.getGodCommentName(), data.getGodCommentImgUrl(), new IRequestListener<String>() {
            @Override
            public void loadSuccess(String userId) {
                getView().changeGodAttentionSuccess(data, 0);
            }
        });
    }
}
