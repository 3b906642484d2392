/*
 * Contract for a block list: the view gets either a List<BlackListBean> or an argument-free
 * failure.
 */
package com.valronex.mine.mvp.contract;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;
import com.valronex.mine.bean.BlackListBean;

import java.util.List;

public interface IBlackListContract {

    interface IBlackListView extends IBaseView {
        void blackListSuccess(List<BlackListBean> result);

        void blackListFail();

        void deleteSuccess(int pos);
    }

    interface IBlackListPresenter extends IBasePresenter<IBlackListView> {
        void getBlackList();

        /**
         * The pos passed in here is the same int that deleteSuccess(int pos) hands back to the
         * view.
         */
        void deleteBlacklist(String id, int pos);

    }

}
