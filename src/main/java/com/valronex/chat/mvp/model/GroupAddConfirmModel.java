/*
 * Loads a group's details and submits a request to join it, copying a successful join into the
 * local group and member tables. selGroup stores the fetched GroupBean in dataBean. The success
 * path of addGroupApple reads that stored bean to build the local Groups row, so selGroup must
 * have succeeded before the join response arrives. Results go back through IRequestListener, and
 * RxBus events announce that the local group and member data changed.
 */
package com.valronex.chat.mvp.model;

import chat.valronex.base.bean.GroupBean;

import com.valronex.chat.bean.AddGroupAppleBean;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.bean.RxbusBean;
import com.valronex.common.db.GroupManager;
import com.valronex.common.db.GroupmemberManager;
import com.valronex.common.db.module.GroupMember;
import com.valronex.common.db.module.Groups;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonException;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UserUtils;
import com.luck.picture.lib.rxbus2.RxBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class GroupAddConfirmModel {

    /**
     * Last group fetched by selGroup. It stays null until a fetch returns non-null data, yet
     * addGroupApple's success path dereferences it.
     */
    private GroupBean dataBean;

    public GroupBean getBean() {
        return dataBean;
    }

    /**
     * 查看群
     */
    public void selGroup(String groupId, IRequestListener<GroupBean> listener) {
        // With a null listener no request is sent, so dataBean is not refreshed either.
        if (listener == null)
            return;
        OkGo.<CommonResponse<GroupBean>>get(Urls.SEL_GROUP)
                .params("groupId", groupId)
                .execute(new JsonCallback<CommonResponse<GroupBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<GroupBean>> response) {
                        GroupBean data = response.body().getData();
                        // A success response with no data payload is reported as an error, and
                        // dataBean keeps its previous value.
                        if (data != null) {
                            dataBean = data;
                            listener.loadSuccess(data);
                        } else {
                            listener.loadError();
                        }
                    }

                    @Override
                    public void onError(Response<CommonResponse<GroupBean>> response) {
                        super.onError(response);
                        listener.loadError();
                    }
                });
    }

    /**
     * 申请加入
     */
    public void addGroupApple(String groupId, String context, IRequestListener<AddGroupAppleBean> listener) {
        // Sends groupId and the applicant's message text as query parameters.
        OkGo.<CommonResponse<AddGroupAppleBean>>get(Urls.ADD_GROUP_APPLE)
                .params("groupId", groupId)
                .params("context", context)
                .execute(new JsonCallback<CommonResponse<AddGroupAppleBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<AddGroupAppleBean>> response) {
                        // The local group row is rebuilt from the dataBean cached by selGroup, not
                        // from this response; the three trailing booleans are all passed as false.
                        Groups groups = new Groups(dataBean.getId(), dataBean.getGroupName(), dataBean.getGroupHeaderImg(), dataBean.getCreatedBy(),
                                dataBean.getCreatedDate(), dataBean.getGroupContext(), dataBean.getInvateConfirm(),
                                dataBean.getCardType(), false, false, false);
                        GroupManager.getInstance().insertUser(groups);
                        RxBus.getDefault().post(new RxbusBean("event_update_groups"));

                        // Adds the current user as a member row of groupId, filled from the
                        // UserUtils profile values.
                        GroupMember groupMember = new GroupMember(UserUtils.getUserId(), UserUtils.getUserName(), UserUtils.getUserName(),
                                UserUtils.getUserHeadImage(), groupId,
                                UserUtils.getUserSex(), UserUtils.getAreaCode(), UserUtils.getUserAutograph(), 0, null);
                        GroupmemberManager.getInstance().insertUser(groupMember);
                        // Unlike the group event above, this member event also carries the group
                        // id taken from dataBean.
                        RxBus.getDefault().post(new RxbusBean("event_update_groups_user", dataBean.getId()));

                        // Appending "" makes a null server message display as the text "null"
                        // instead of throwing.
                        ToastUtils.showShort(response.body().getMessage() + "");
                        listener.loadSuccess(response.body().getData());
                    }

                    @Override
                    public void onError(Response<CommonResponse<AddGroupAppleBean>> response) {
                        Throwable exception = response.getException();
                        // Server code 4210 becomes a success with null data, and the toast says
                        // the application is waiting for an admin. No local rows are written in
                        // this case.
                        if (exception instanceof CommonException) {
                            String code = ((CommonException) exception).getCode();
                            if (code != null && code.equals("4210")) {
                                ToastUtils.showLong("申请成功，等待群管理确认");
                                listener.loadSuccess(null);
                                return;
                            }
                        }
                        // Any other error runs JsonCallback's default handling before the
                        // listener's loadError.
                        super.onError(response);
                        listener.loadError();
                    }
                });
    }

}
