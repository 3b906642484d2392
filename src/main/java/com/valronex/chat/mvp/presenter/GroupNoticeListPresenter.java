/*
 * Loads and deletes group notices for a list screen through GroupNoticeModel and reports to the
 * attached view. The load mode is captured and passed back with either the data or the failure, so
 * the view knows which load finished.
 */
package com.valronex.chat.mvp.presenter;

import com.valronex.chat.bean.GroupNoticeBean;
import com.valronex.chat.mvp.contract.IGroupNoticeListContract;
import com.valronex.chat.mvp.model.GroupNoticeModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;

import java.util.List;

public class GroupNoticeListPresenter extends BaseMvpPresenter<IGroupNoticeListContract.IGroupNoticeListView> implements IGroupNoticeListContract.IGroupNoticeListPresenter {
    private GroupNoticeModel model = new GroupNoticeModel();


    @Override
    public void getNotice(final int moed, String teamId) {
        model.getNotice(moed, teamId, new IRequestListener<List<GroupNoticeBean.GroupNoticeDataBean>>() {
            @Override
            public void loadSuccess(List<GroupNoticeBean.GroupNoticeDataBean> groupNoticeDataBeans) {
                getView().updateloadData(moed, groupNoticeDataBeans);
            }

            @Override
            public void loadStatus(Object... msg) {
                super.loadStatus(msg);
                // The first status argument must be a Throwable. It is cast and handed to the view
                // as the cause of the failed load.
                getView().loadDataFail(moed, (Throwable) msg[0]);
            }
        });

    }

    @Override
    public void delNotice(final GroupNoticeBean.GroupNoticeDataBean bean, final int position, String identify) {
        // Only the identifier goes to the server. bean and position are kept in the closure and
        // passed back so the view knows which item was deleted. A failed delete falls to the
        // default loadError.
        model.delNotice(identify, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String s) {
                getView().deleteSuccess(bean, position);
            }
        });

    }
}
