/*
 * Loads group members' business cards for a group and reports them to a view that is passed in at
 * construction, not attached through BaseMvpPresenter. The callback captures mode and passes it
 * back with either the list or the failure, so the view knows which load finished. After recycle
 * clears the view, responses that arrive later are dropped by the null checks.
 */
package com.valronex.chat.mvp.presenter;

import com.valronex.chat.bean.GetGroupBusinessBean;
import com.valronex.chat.mvp.contract.IGroupBusinessContract;
import com.valronex.chat.mvp.model.GroupBusinessModel;
import com.valronex.common.base.presenter.IRequestListener;

import java.util.List;

public class GroupBusinessPresenter implements IGroupBusinessContract.IGroupBusinessPresenter {
    private IGroupBusinessContract.IGroupBusinessView view;
    private GroupBusinessModel model = new GroupBusinessModel();

    public GroupBusinessPresenter(IGroupBusinessContract.IGroupBusinessView view) {
        this.view = view;
    }

    @Override
    public void getGroupUserCard(final int mode, String groupId) {
        model.getGroupUserCard(mode, groupId, new IRequestListener<List<GetGroupBusinessBean>>() {
            @Override
            public void loadSuccess(List<GetGroupBusinessBean> t) {
                if (GroupBusinessPresenter.this.view != null) {
                    GroupBusinessPresenter.this.view.updateloadData(mode, t);
                }
            }

            @Override
            public void loadError() {
                super.loadError();
                if (GroupBusinessPresenter.this.view != null) {
                    GroupBusinessPresenter.this.view.loadDataFail(mode);
                }

            }
        });

    }

    /**
     * This only drops the view reference. Requests already sent are not cancelled, and their
     * callbacks still run but do nothing.
     */
    public void recycle() {
        this.view = null;
    }

}
