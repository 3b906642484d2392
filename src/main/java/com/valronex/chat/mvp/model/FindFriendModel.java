/*
 * Provides user lookups: a keyword search, a lookup that also refreshes the user's cached
 * group-member rows, a detail fetch by id, and a conversion of picked contacts into AddFriendBean
 * items. Every request carries the current user's id from UserUtils. Results reach the caller
 * asynchronously through IRequestListener. The first two methods share the same search endpoint
 * and differ only in how they use the returned list.
 */
package com.valronex.chat.mvp.model;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.chat.bean.AddFriendBean;
import com.valronex.chat.bean.FindFriendIdBean;
import com.valronex.chat.bean.FindUserFriendInfoBean;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.db.GroupmemberManager;
import com.valronex.common.db.module.GroupMember;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

public class FindFriendModel extends BaseAddFriendModel {
    public FindFriendModel() {
    }


    /**
     * The listener must be non-null. A null result list is an error, but an empty one is delivered
     * as an empty success.
     */
    public void findUser(String text, final IRequestListener<List<AddFriendBean>> listener) {
        OkGo.<CommonResponse<List<FindUserFriendInfoBean>>>post(Urls.FIND_NAME_FOR_RELAT)
                .params("param", text)
                .params("userId", UserUtils.getUserId())
                .execute(new JsonCallback<CommonResponse<List<FindUserFriendInfoBean>>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<List<FindUserFriendInfoBean>>> response) {
                        List<FindUserFriendInfoBean> data = response.body().getData();
                        if (data != null) {
                            List<AddFriendBean> list = new ArrayList<>();
                            for (FindUserFriendInfoBean bean : data) {
                                if (bean == null) continue;
                                // Search results are built with false as the fourth argument and
                                // the server's friend flag as the fifth, unlike getAddFriendBean.
                                list.add(new AddFriendBean(bean.getUserName(), bean.getHeaderImgUrl(), bean.getId(), false, bean.isFriend()));
                            }
                            listener.loadSuccess(list);
                        } else {
                            listener.loadError();
                        }
                    }

                    @Override
                    public void onError(Response<CommonResponse<List<FindUserFriendInfoBean>>> response) {
                        super.onError(response);
                        listener.loadError();
                    }
                });
    }

    /**
     * Sends the id as the search parameter and uses only the first match. A null or empty list, or
     * a null first item, is reported as an error.
     */
    public void findUserId(final String findUserId, final IRequestListener<FindUserFriendInfoBean> listener) {
        OkGo.<CommonResponse<List<FindUserFriendInfoBean>>>post(Urls.FIND_NAME_FOR_RELAT)
                .params("param", findUserId)
                .params("userId", UserUtils.getUserId())
                .execute(new JsonCallback<CommonResponse<List<FindUserFriendInfoBean>>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<List<FindUserFriendInfoBean>>> response) {
                        List<FindUserFriendInfoBean> data = response.body().getData();
                        if (data != null && data.size() > 0) {
                            FindUserFriendInfoBean bean = data.get(0);
                            if (bean != null) {
                                // 修改一下本地数据库
                                List<GroupMember> groupMembers = GroupmemberManager.getInstance().queryAllGroupByUser(findUserId);
                                // A null query result skips the refresh but still reports success.
                                if (groupMembers != null) {
                                    for (int i = 0; i < groupMembers.size(); i++) {
                                        GroupMember member = groupMembers.get(i);
                                        if (member == null) continue;
                                        member.setArea(bean.getAreaCode());
                                        member.setName(bean.getUserName());
                                        member.setPortraitUri(bean.getHeaderImgUrl());
                                        GroupmemberManager.getInstance().updateUser(member);
                                    }
                                }
                                listener.loadSuccess(bean);
                            } else listener.loadError();
                        } else {
                            listener.loadError();
                        }
                    }

                    @Override
                    public void onError(Response<CommonResponse<List<FindUserFriendInfoBean>>> response) {
                        super.onError(response);
                        listener.loadError();
                    }
                });
    }


    /**
     * 根据UserId查询用户详情信息
     */
    public void findFriendById(String userId, final IRequestListener<FindFriendIdBean> listener) {
        // userId carries the current user and friendId carries the user being looked up, which is
        // the reverse of this method's parameter name.
        OkGo.<CommonResponse<FindFriendIdBean>>post(Urls.FIND_FREND_BY_ID)
                .params("userId", UserUtils.getUserId())
                .params("friendId", userId)
                .execute(new JsonCallback<CommonResponse<FindFriendIdBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<FindFriendIdBean>> response) {
                        FindFriendIdBean data = response.body().getData();
                        // Null data is an error; any non-null bean is passed through unchanged.
                        if (data != null) {
                            listener.loadSuccess(data);
                        } else {
                            listener.loadError();
                        }
                    }

                    @Override
                    public void onError(Response<CommonResponse<FindFriendIdBean>> response) {
                        super.onError(response);
                        listener.loadError();
                    }
                });

    }

    /**
     * Each non-null contact becomes an AddFriendBean with true and false as its last two
     * arguments; the order is kept and nulls are skipped.
     */
    public List<AddFriendBean> getAddFriendBean(List<ContactSortBean> addList) {
        List<AddFriendBean> data = new ArrayList<>();
        for (ContactSortBean bean : addList) {
            if (bean != null) {
                AddFriendBean addFriendBean = new AddFriendBean(bean.getName(), bean.getHeadUrl(), bean.getUserId(), true, false);
                data.add(addFriendBean);
            }
        }
        return data;
    }
}
