/*
 * Loads the block list and deletes single entries through BlackListModel, forwarding each
 * asynchronous result to the view.
 */
package com.valronex.mine.mvp.presenter;

import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.mine.bean.BlackListBean;
import com.valronex.mine.mvp.contract.IBlackListContract;
import com.valronex.mine.mvp.modle.BlackListModel;

import java.util.List;

public class BlackListPresenter extends BaseMvpPresenter<IBlackListContract.IBlackListView> implements IBlackListContract.IBlackListPresenter {
    private BlackListModel model = new BlackListModel();
    @Override
    public void getBlackList() {
        // On success the model's list goes to the view unchanged; a failure calls blackListFail
        // with no detail.
        model.getBlackList(new IRequestListener<List<BlackListBean>>() {
            @Override
            public void loadSuccess(List<BlackListBean> res) {
                getView().blackListSuccess(res);
            }

            @Override
            public void loadError() {
                getView().blackListFail();
            }
        });
    }

    @Override
    public void deleteBlacklist(String blackId, int position) {
        // The list position is not sent to the server; it is captured and handed back on success
        // so the view can remove that row, while a failed delete is ignored.
        model.deleteBlacklist(blackId, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String res) {
                getView().deleteSuccess(position);
            }

            @Override
            public void loadError() {
            }
        });
    }
}
