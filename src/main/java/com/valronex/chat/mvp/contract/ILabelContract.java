/*
 * Group label contract. The presenter loads, adds and deletes labels, makes a random color string,
 * and queries LabelBean lists for selected names, an id's position or its presence. The view gets
 * the loaded list, the added bean or the deleted id.
 */
package com.valronex.chat.mvp.contract;

import com.valronex.chat.bean.LabelBean;
import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

import java.util.ArrayList;
import java.util.List;

public interface ILabelContract {
    interface ILabelPresenter extends IBasePresenter<ILabelView> {
        void getGroupTag();

        void addGroupTag(String s);

        void delGroupTag(String s);

        String randomColor();

        ArrayList<String> getSelectName(List<LabelBean> list);

        int findIdPosition(String id, List<LabelBean> list);

        boolean isContain(String id, List<LabelBean> list);
    }

    interface ILabelView extends IBaseView {

        void getLabelSuccess(List<LabelBean> list);

        void addGroupTagSuccess(LabelBean bean);

        void delGroupTagSuccess(String id);
    }
}
