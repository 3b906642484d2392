/*
 * The presenter's findGodUsGodComment takes an isRefresh int and an int id. The view receives
 * either a GodCommentBean list or a Throwable, each with an isRefresh int.
 */
package com.valronex.comment.mvp.contract;

import com.valronex.comment.bean.GodCommentBean;
import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

import java.util.List;

public interface IUsContract {
    interface IUsView extends IBaseView {
        void loadDataFail(int isRefresh, Throwable data);

        void updateloadData(int isRefresh, List<GodCommentBean> dataList);
    }

    interface IUsPresenter extends IBasePresenter<IUsView> {
        void findGodUsGodComment(int isRefresh, int id);
    }
}
