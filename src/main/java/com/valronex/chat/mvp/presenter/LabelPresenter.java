/*
 * Presenter for the label (group tag) screen that forwards every call to one LabelModel. Colour,
 * membership, selected-name and index lookups return at once. Fetching, adding and deleting tags
 * run through request listeners, and their success callbacks push the result into the attached
 * view.
 */
package com.valronex.chat.mvp.presenter;

import com.valronex.chat.bean.LabelBean;
import com.valronex.chat.mvp.contract.ILabelContract;
import com.valronex.chat.mvp.model.LabelModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;

import java.util.ArrayList;
import java.util.List;

public class LabelPresenter extends BaseMvpPresenter<ILabelContract.ILabelView> implements ILabelContract.ILabelPresenter {

    /**
     * One model instance serves every call, so any state LabelModel keeps lasts as long as this
     * presenter.
     */
    private LabelModel model = new LabelModel();

    @Override
    public String randomColor() {
        return model.randomColor();
    }

    @Override
    public boolean isContain(String id, List<LabelBean> beanList) {
        return model.isContain(id, beanList);
    }

    @Override
    public ArrayList<String> getSelectName(List<LabelBean> beans) {
        return model.getSelectName(beans);
    }

    @Override
    public void getGroupTag() {
        model.getGroupTag(new IRequestListener<List<LabelBean>>() {
            @Override
            public void loadSuccess(List<LabelBean> labelBeans) {
                // The fetched list goes to the view unchanged.
                LabelPresenter.this.getView().getLabelSuccess(labelBeans);
            }

            @Override
            public void loadError() {
                // Falls back to the listener's default error handling, and the view is not told.
                super.loadError();
            }
        });
    }

    @Override
    public void delGroupTag(String id) {
        model.delGroupTag(id, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String s) {
                // Reports the id that was asked for, captured from the argument rather than taken
                // from the string the request returned, so the view gets back the same id it
                // deleted.
                LabelPresenter.this.getView().delGroupTagSuccess(id);
            }
        });
    }

    @Override
    public void addGroupTag(String lable) {
        model.addGroupTag(lable, new IRequestListener<LabelBean>() {
            @Override
            public void loadSuccess(LabelBean labelBean) {
                // The view receives the LabelBean that the model produced from the add request.
                LabelPresenter.this.getView().addGroupTagSuccess(labelBean);
            }
        });
    }

    @Override
    public int findIdPosition(String id, List<LabelBean> beans) {
        return model.findIdPosition(id, beans);
    }
}
