/*
 * Supports group creation. A BaseFriendModel lists and marks friends, setHeadData composes a group
 * avatar file from member heads, and CreateGroup posts the new group to the server. CreateGroup
 * takes the header image as a string argument and does not call setHeadData itself. On success the
 * group is stored locally and an update event is broadcast. Its member list is then fetched before
 * the caller's listener is told.
 */
package com.valronex.chat.mvp.model;

import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.mvp.model.BaseFriendModel;
import chat.valronex.base.mvp.model.UploadModel;
import chat.valronex.base.utils.DBManager;

import com.valronex.chat.R;
import com.valronex.chat.bean.CreateGroupBean;
import com.valronex.chat.bean.request.CreateGroupRequest;
import com.valronex.chat.widget.group.TeamHeadSynthesizerFile;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.bean.RxbusBean;
import com.valronex.common.db.GroupManager;
import com.valronex.common.db.module.Groups;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.UserUtils;
import com.luck.picture.lib.rxbus2.RxBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreateGroupModel extends UploadModel {
    /**
     * Friend-list queries and selection marking are delegated to this instance.
     */
    private BaseFriendModel model = new BaseFriendModel();

    public List<ContactSortBean> getFriendList() {
        return model.getFriendList();
    }

    public void setIdSelectList(List<String> groupUserData, List<ContactSortBean> latterGroup) {
        model.setIdSelectList(groupUserData, latterGroup);
    }

    /**
     * 设置头像
     */
    public void setHeadData(ArrayList<ContactSortBean> data, final IRequestListener<File> listener) {
        // Collects the heads of non-null members in order, then appends the current user's head
        // last; example: members B and C give [B, C, self].
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            ContactSortBean bean = data.get(i);
            if (bean == null) continue;
            strings.add(bean.getHeadUrl());
        }
        strings.add(UserUtils.getUserHeadImage());
        TeamHeadSynthesizerFile completer = new TeamHeadSynthesizerFile(BaseApplication.app);
        completer.getMultiImageData().setImageUrls(strings);
        // The composite image is capped at 100dp by 100dp, converted to pixels for the current
        // screen.
        completer.setMaxWidthHeight(CommonUtils.dp2px(BaseApplication.app, 100), CommonUtils.dp2px(BaseApplication.app, 100))
                .setDefaultImage(R.mipmap.common_rect_head_def).setCallback(new TeamHeadSynthesizerFile.Callback() {
            @Override
            public void onCall(File file) {
                // Only a file that exists on disk is delivered as success; the listener must be
                // non-null.
                if (file.exists()) {
                    listener.loadSuccess(file);
                } else {
                    listener.loadError();
                }
            }
        }).load();
    }

    public void CreateGroup(ArrayList<ContactSortBean> mContainPeopleBeans, String headImg, final IRequestListener listener) {
        List<String> id = new ArrayList<>();
        List<String> name = new ArrayList<>();
        // 创建时把自己放在第一个
        name.add(UserUtils.getUserName());
        // The current user's name is already first. Each member adds both an id and a name, so the
        // id list holds only the invited members while the name list also includes the creator.
        for (int i = 0; i < mContainPeopleBeans.size(); i++) {
            ContactSortBean bean = mContainPeopleBeans.get(i);
            if (bean == null) continue;
            id.add(bean.getUserId());
            name.add(bean.getName());
        }
        // The group name uses at most three names: the creator plus the first two members.
        // Example: creator A with members B, C, D gives names A, B, C, while all three member ids
        // are kept.
        if (name.size() > 3) {
            name = name.subList(0, 3);
        }
        // The creator id is parsed with Long.parseLong, so the stored user id must be a decimal
        // number or this throws before any request is sent.
        CreateGroupRequest request = new CreateGroupRequest(StringUtil.dataToString(name), headImg,
                StringUtil.dataToString(id), Long.parseLong(UserUtils.getUserId()));
        OkGo.<CommonResponse<CreateGroupBean>>post(Urls.CREATE_GROUP)
                .params("groupName", request.getGroupName())
                .params("groupHeaderImg", request.getGroupHeaderImg())
                .params("userId", request.getUserId())
                .params("createdBy", request.getCreatedBy()).execute(new JsonCallback<CommonResponse<CreateGroupBean>>() {
            @Override
            public void onSuccess(Response<CommonResponse<CreateGroupBean>> response) {
                CreateGroupBean groupBean = response.body().getData();
                // A null data payload counts as failure even on a successful response.
                if (groupBean != null) {
                    // The creation time is taken from the local clock, not from the server.
                    Groups groups = new Groups(groupBean.getId(), groupBean.getGroupName(),
                            groupBean.getGroupHeaderImg(), groupBean.getCreatedBy(), System.currentTimeMillis(),
                            groupBean.getGroupContext(), 0, 0, false, false, false);
                    //保存到本地数据库
                    GroupManager.getInstance().insertUser(groups);
                    // Subscribers to "event_update_groups" are notified after the local insert, so
                    // a reload already sees the new group.
                    RxBus.getDefault().post(new RxbusBean("event_update_groups"));
                    // 拉取群成员并保存本地
                    DBManager.getInstance().fetchGroupsUser(groups.getGroupId(), null);
                    // fetchGroupsUser is given null as its second argument, so the listener fires
                    // without waiting for the member fetch to finish.
                    listener.loadSuccess(response.body().getData());
                } else {
                    listener.loadError();
                }
            }

            @Override
            public void onError(Response<CommonResponse<CreateGroupBean>> response) {
                super.onError(response);
                listener.loadError();
            }
        });
    }
}
