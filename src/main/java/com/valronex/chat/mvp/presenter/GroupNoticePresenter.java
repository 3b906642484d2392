/*
 * Does the same notice loading and deleting as GroupNoticeListPresenter, but takes its view
 * through the constructor instead of the BaseMvpPresenter attach cycle. Every callback checks the
 * view for null. Because recycle clears the view, any response that arrives after recycle is
 * ignored.
 */
package com.valronex.chat.mvp.presenter;

import com.valronex.chat.bean.GroupNoticeBean;
import com.valronex.chat.mvp.contract.IGroupNoticeContract;
import com.valronex.chat.mvp.model.GroupNoticeModel;
import com.valronex.common.base.presenter.IRequestListener;

import java.util.List;

public class GroupNoticePresenter implements IGroupNoticeContract.IGroupNoticePresenter {
    private GroupNoticeModel model = new GroupNoticeModel();

    private IGroupNoticeContract.IGroupNoticeView view;

    public GroupNoticePresenter(IGroupNoticeContract.IGroupNoticeView view) {
        this.view = view;
    }

    @Override
    public void getNotice(final int moed, String groupId) {
        model.getNotice(moed, groupId, new IRequestListener<List<GroupNoticeBean.GroupNoticeDataBean>>() {
            @Override
            public void loadSuccess(List<GroupNoticeBean.GroupNoticeDataBean> groupNoticeDataBeans) {
                if (view != null) {
                    view.updateloadData(moed, groupNoticeDataBeans);
                }

            }

            @Override
            public void loadStatus(Object... msg) {
                super.loadStatus(msg);
                if (view != null) {
                    // As in the list presenter, the first status argument is cast to Throwable, so
                    // loadStatus must pass one first.
                    view.loadDataFail(moed, (Throwable) msg[0]);
                }

            }
        });

    }

    @Override
    public void delNotice(final GroupNoticeBean.GroupNoticeDataBean bean, final int position, String identify) {
        model.delNotice(identify, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String s) {
                if (view != null) {
                    view.deleteSuccess(bean, position);
                }

            }
        });

    }

    /**
     * This only drops the view reference. Requests already sent are not cancelled, and their
     * callbacks still run but find a null view.
     */
    public void recycle() {
        this.view = null;
    }

}
