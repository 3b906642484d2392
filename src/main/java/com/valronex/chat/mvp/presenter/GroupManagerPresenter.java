/*
 * Manages a group's administrators and its invite setting. It loads the admin list, uses the model
 * to turn loaded cards into GroupMasterBean items and ids, removes an admin and changes the invite
 * type. Network results reach the view through callbacks, while the conversions return directly.
 * Removing an admin reports only success.
 */
package com.valronex.chat.mvp.presenter;

import com.valronex.chat.bean.GetGroupBusinessBean;
import com.valronex.chat.bean.GroupMasterBean;
import com.valronex.chat.mvp.contract.IGroupManagerContract;
import com.valronex.chat.mvp.model.GroupManagerModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

public class GroupManagerPresenter extends BaseMvpPresenter<IGroupManagerContract.IGroupManagerView> implements IGroupManagerContract.IGroupManagerPresenter {
    private GroupManagerModel model = new GroupManagerModel();

    /**
     * Both overrides only delegate to BaseMvpPresenter, so attaching and detaching work exactly as
     * in the base class.
     */
    @Override
    public void attachView(IGroupManagerContract.IGroupManagerView view) {
        super.attachView(view);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    /**
     * 用户获取群管理列表
     *
     * @param groupId
     */
    @Override
    public void getGroupManager(String groupId) {
        model.getGroupManager(groupId, new IRequestListener<List<GetGroupBusinessBean>>() {
            @Override
            public void loadSuccess(List<GetGroupBusinessBean> entity) {
                getView().getGroupManagerSuccess(entity);
            }

            @Override
            public void loadError() {
                super.loadError();
                getView().getGroupManagerFail();
            }
        });
    }

    @Override
    public void updateInvateType(String identify, int type) {
        // Cancels OkGo requests tagged with Urls.UPDATE_INVATE_TYPE before sending a new one. An
        // earlier change carrying that tag that is still pending cannot call back after this one.
        OkGo.getInstance().cancelTag(Urls.UPDATE_INVATE_TYPE);
        model.updateInvateType(identify, type, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String loginBean) {
                // The callback captures type, so success and failure both pass back the value that
                // was asked for. The view can then tell which setting the result refers to.
                getView().updateInviteSuccess(type);
            }

            @Override
            public void loadError() {
                super.loadError();
                getView().updateInviteFail(type);
            }
        });
    }

    @Override
    public ArrayList<String> getIdList(List<GroupMasterBean> datas) {
        return model.getIdList(datas);
    }

    /**
     * 删除管理员
     *
     * @param manageId
     * @param bean
     */
    @Override
    public void delGroupManager(String manageId, GroupMasterBean bean) {
        // bean must be non-null, because its userId is read before the request is made. The same
        // bean is passed back to delSuccess so the view knows which admin was removed.
        model.delGroupManager(manageId, bean.getUserId(), new IRequestListener<String>() {
            @Override
            public void loadSuccess(String groupBean) {
                getView().delSuccess(bean);
            }

            @Override
            public void loadError() {
                // A failed removal gets only the base handling; the view is not told.
                super.loadError();
            }
        });

    }

    @Override
    public List<GroupMasterBean> obatinGroupMasterBean(List<GetGroupBusinessBean> datas) {
        return model.obatinGroupMasterBean(datas);
    }
}
