/*
 * Builds the two lists shown when adding friends: a "new friends" list read from the local
 * apply-record store, and a search-result list filled from a server name search. requestNewData
 * fills newList lazily through updateNew. updateNew also gives flag 1 to any apply record whose
 * user is already in the local friend table and writes that record back. findUser and
 * findFriendById post to the server and report through an IRequestListener. findFriendById also
 * saves the found user as a local Friend before opening their detail screen. searchList is one
 * shared list that each search clears and refills and that removeSearch trims.
 */
package com.valronex.chat.mvp.model;

import android.text.TextUtils;

import com.valronex.chat.bean.FindFriendIdBean;
import com.valronex.chat.bean.FindUserFriendInfoBean;
import com.valronex.chat.bean.FriendAddBean;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.db.AddFriendManager;
import com.valronex.common.db.FriendManager;
import com.valronex.common.db.module.AddFriend;
import com.valronex.common.db.module.Friend;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.LogUtils;
import com.valronex.common.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 添加朋友的model
 */
public class AddModel extends BaseAddFriendModel {
    //新的朋友列表
    private List<FriendAddBean> newList;
    //查询到的人的列表
    private List<FriendAddBean> searchList = new ArrayList<>();

    /**
     * 获得新的朋友列表
     */
    public List<FriendAddBean> requestNewData() {
        // newList stays null until the first call, so the list is built once here. Later calls
        // return the cached list until updateNew is called again to rebuild it.
        if (newList == null) {
            updateNew();
        }
        return newList;
    }

    public void updateNew() {
        // A fresh list is assigned before the query, so a null query result leaves an empty list
        // rather than null.
        newList = new ArrayList<>();
        List<AddFriend> addFriends = AddFriendManager.getInstance().queryUserListReverse();
        if (addFriends == null) return;
        for (AddFriend addFriend : addFriends) {
            if (addFriend != null) {
                Friend friend = FriendManager.getInstance().queryUser(addFriend.getUserId());
                LogUtils.d("updateNew   " + addFriend.getUserId());
                // Only records not already at flag 1 are rewritten, so a record whose user is
                // already a friend costs one database update the first time and none afterwards.
                // The bean built below then carries the updated flag.
                if (friend != null && addFriend.getFlag() != 1) {
                    addFriend.setFlag(1);
                    LogUtils.d("updateNew   已经是好友 " + friend.getUserId());
                    AddFriendManager.getInstance().updateUser(addFriend);
                }
                // Item type 2 marks entries built from stored apply records, while search results
                // use type 1. These entries also carry the record's apply id and message.
                FriendAddBean fb = new FriendAddBean(2, addFriend.getHeadUrl(), addFriend.getUserName(), addFriend.getUserId(), addFriend.getFlag(),addFriend.getUpdApplyId(),addFriend.getMessage());
                newList.add(fb);
            }
        }
    }

    /**
     * 查询朋友
     */
    public void findUser(String name, IRequestListener<List<FriendAddBean>> listener) {
        // An empty or null name clears earlier results and reports success with null rather than
        // an empty list, so listeners must handle null.
        if (TextUtils.isEmpty(name)) {
            searchList.clear();
            listener.loadSuccess(null);
            return;
        }
        OkGo.<CommonResponse<List<FindUserFriendInfoBean>>>post(Urls.FIND_NAME_FOR_RELAT)
                .params("param", name)
                .params("userId", UserUtils.getUserId())
                .execute(new JsonCallback<CommonResponse<List<FindUserFriendInfoBean>>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<List<FindUserFriendInfoBean>>> response) {
                        List<FindUserFriendInfoBean> list = response.body().getData();
                        if (list != null) {
                            // Old results are cleared only once a non-null list arrives; on an
                            // error or a null data field the previous results stay in searchList.
                            searchList.clear();
                            for (FindUserFriendInfoBean infoBean : list) {
                                if (infoBean != null) {
                                    FriendAddBean fb = new FriendAddBean(1, infoBean.getHeaderImgUrl(), infoBean.getUserName(), infoBean.getId(), infoBean.isFriend());
                                    searchList.add(fb);
                                }
                            }
                            // The listener receives the shared searchList itself, so later
                            // searches or removeSearch calls change the list it holds.
                            listener.loadSuccess(searchList);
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
     * 通过ID查询
     */
    public void findFriendById(String id, IRequestListener<FindFriendIdBean> listener) {
        OkGo.<CommonResponse<FindFriendIdBean>>post(Urls.FIND_FREND_BY_ID)
                .params("userId", UserUtils.getUserId())
                .params("friendId", id)
                .execute(new JsonCallback<CommonResponse<FindFriendIdBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<FindFriendIdBean>> response) {
                        FindFriendIdBean findFriendIdBean = response.body().getData();
                        if (findFriendIdBean != null) {
                            // The found user is written to the local friend table before the
                            // detail screen is opened with that id, and only then is the listener
                            // told of success.
                            Friend friend =new Friend(findFriendIdBean.getFrendId(),findFriendIdBean.getFrendUserName(),findFriendIdBean.getFrendHeaderImgUrl(),findFriendIdBean.getFrendRemark(),findFriendIdBean.getFrendPhone(),findFriendIdBean.getFrendSex(),findFriendIdBean.getFrendAreaCode(),findFriendIdBean.getFrendUserTag());
                            FriendManager.getInstance().insertUser(friend);
                            AppManager.getInstance().startQuickPersonalDetail(findFriendIdBean.getFrendId());
                            listener.loadSuccess(findFriendIdBean);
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

    public List<FriendAddBean> getNewList() {
        return newList;
    }

    public void removeSearch(FriendAddBean fb) {
        // Removes one element equal to fb; a bean not in the list leaves it unchanged.
        if (searchList != null && searchList.contains(fb)) {
            searchList.remove(fb);
        }
    }

    public List<FriendAddBean> getSearchList() {
        return searchList;
    }
}
