/*
 * Rebuilds the local friend, group and group-member records from the server for one user.
 * getAllUserInfo wipes all three local tables, then chains fetchFriends, fetchGroups and
 * fetchGroupsUser. Each step starts only after the previous one succeeds, and each inserts the
 * rows it receives through its manager. The userId field is shared state: getAllUserInfo sets it,
 * fetchFriends reads it as it stands, and fetchGroups falls back to UserUtils.getUserId() when it
 * is null. After inserting, the fetches post RxBus events so that subscribers can refresh.
 */
package chat.valronex.base.utils;

import android.util.Log;

import chat.valronex.base.bean.FriendsBean;
import chat.valronex.base.bean.GroupBean;
import chat.valronex.base.bean.GroupUserBean;

import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.bean.RxbusBean;
import com.valronex.common.bean.UpdateFriendBean;
import com.valronex.common.db.FriendManager;
import com.valronex.common.db.GroupManager;
import com.valronex.common.db.GroupmemberManager;
import com.valronex.common.db.module.Friend;
import com.valronex.common.db.module.GroupMember;
import com.valronex.common.db.module.Groups;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.UserUtils;
import com.luck.picture.lib.rxbus2.RxBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
    private static String TAG = "DBManager";

    /**
     * Private, so instances come only from getInstance.
     */
    private DBManager() {
    }

    public static DBManager getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from each creating an instance.
        if (DBManager.mInstance == null) {
            synchronized (DBManager.class) {
                if (DBManager.mInstance == null) {
                    DBManager.mInstance = new DBManager();
                }
            }
        }
        return DBManager.mInstance;
    }


    /**
     * volatile makes the fully built instance visible to threads that read it outside the lock.
     */
    private static volatile DBManager mInstance;


    /**
     * User whose data the fetches request; getAllUserInfo sets it, and fetchGroups fills it in
     * when it is null.
     */
    private String userId;


    /**
     * 清空本地缓存后重新获取好友、群组及群成员信息.
     *
     * @param userId
     */
    public void getAllUserInfo(final String userId, final IRequestListener listener) {
        // Stored before the fetches start, because fetchFriends reads this field rather than a
        // parameter.
        this.userId = userId;
        // Local data is deleted before any request, so if a later step fails, the tables stay
        // partly or fully empty until a later run succeeds.
        FriendManager.getInstance().deleteUserAll();
        GroupManager.getInstance().deleteUserAll();
        GroupmemberManager.getInstance().deleteUserAll();
        fetchFriends(new IRequestListener() {
            @Override
            public void loadSuccess(Object object) {
                fetchGroups(new IRequestListener<List<String>>() {
                    @Override
                    public void loadSuccess(List<String> object) {
                        // With no group ids there are no members to ask for, so success is
                        // reported straight away.
                        if (object != null && object.size() > 0) {
                            // The id list is turned into one string by StringUtil.dataToString and
                            // sent as a single groupIds parameter, so one request covers all
                            // groups.
                            fetchGroupsUser(StringUtil.dataToString(object), new IRequestListener() {
                                @Override
                                public void loadSuccess(Object object) {
                                    // On success the caller always gets true, whichever branch
                                    // finished.
                                    listener.loadSuccess(true);
                                }

                                @Override
                                public void loadError() {
                                    listener.loadError();
                                }
                            });
                        } else {
                            listener.loadSuccess(true);
                        }
                    }

                    @Override
                    public void loadError() {
                        listener.loadError();
                    }
                });
            }

            @Override
            public void loadError() {
                listener.loadError();
            }
        });
    }

    /**
     * 获取缓存好友信息
     */
    public void fetchFriends(IRequestListener requestListener) {
        // Sends userId as a form parameter; each returned friend is mapped field by field to a
        // Friend row.
        OkGo.<CommonResponse<List<FriendsBean>>>post(Urls.QUERY_FRIEND)
                .params("userId", userId)
                .execute(new JsonCallback<CommonResponse<List<FriendsBean>>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<List<FriendsBean>>> response) {
                        List<FriendsBean> friendsBeans = response.body().getData();
                        for (int i = 0; i < friendsBeans.size(); i++) {
                            FriendsBean friendsBean = friendsBeans.get(i);
                            Friend friend = new Friend(friendsBean.getFrendId(),
                                    friendsBean.getFrendUserName(),
                                    friendsBean.getFrendHeaderImgUrl(),
                                    friendsBean.getFrendRemark(),
                                    friendsBean.getFrendPhone(),
                                    friendsBean.getFrendSex(),
                                    friendsBean.getFrendAreaCode(),
                                    friendsBean.getFrendUserTag());
                            // Rows are inserted one at a time as they are mapped.
                            FriendManager.getInstance().insertUser(friend);
                        }
                        if (requestListener != null) {
                            // The listener receives the response message; getAllUserInfo ignores
                            // the value and only uses the call as a signal to continue.
                            requestListener.loadSuccess(response.body().getMessage());
                        }
                        // Posted on every successful fetch, even when the list is empty, after the
                        // listener has been called.
                        RxBus.getDefault().post(new RxbusBean("event_update_friend", new UpdateFriendBean(4, String.valueOf(-1))));
                    }

                    @Override
                    public void onError(Response<CommonResponse<List<FriendsBean>>> response) {
                        super.onError(response);
                        if (requestListener != null) {
                            requestListener.loadError();
                        }
                    }
                });
    }

    /**
     * 获取缓存群信息
     */
    public void fetchGroups(final IRequestListener<List<String>> requestListener) {
        // userId must hold a decimal number here because it is parsed as a long; a non-numeric
        // value throws NumberFormatException before any request is sent.
        userId = userId == null ? UserUtils.getUserId() : userId;
        OkGo.<CommonResponse<List<GroupBean>>>post(Urls.GET_GROUP)
                .params("userId", Long.parseLong(userId))
                .execute(new JsonCallback<CommonResponse<List<GroupBean>>>() {
                             @Override
                             public void onSuccess(Response<CommonResponse<List<GroupBean>>> response) {
                                 List<String> groupIdList = new ArrayList<>();
                                 List<GroupBean> groupBeanList = response.body().getData();
                                 List<Groups> groupList = new ArrayList<>();
                                 for (int i = 0; i < groupBeanList.size(); i++) {
                                     GroupBean groupBean = groupBeanList.get(i);
                                     // Null entries are skipped and contribute no id.
                                     if (null != groupBean) {
                                         // The three trailing flags of each new Groups row start
                                         // false.
                                         Groups group = new Groups(groupBean.getId(), groupBean.getGroupName()
                                                 , groupBean.getGroupHeaderImg(), groupBean.getCreatedBy()
                                                 , groupBean.getCreatedDate(), groupBean.getGroupContext()
                                                 , groupBean.getInvateConfirm(), groupBean.getCardType(),
                                                 false, false, false);
                                         groupList.add(group);
                                         groupIdList.add(groupBean.getId());
                                         // Each group is saved as soon as it is read, and its id
                                         // was kept above for the member fetch.
                                         GroupManager.getInstance().insertUser(group);
                                     }
                                 }
                                 // The groups event fires only when at least one group was stored.
                                 if (groupIdList.size() > 0) {
                                     RxBus.getDefault().post(new RxbusBean("event_update_groups"));
                                 }
                                 if (requestListener != null) {
                                     // Passes the collected ids, possibly an empty list, which
                                     // getAllUserInfo uses to decide whether to fetch members.
                                     requestListener.loadSuccess(groupIdList);
                                 }
                             }

                             @Override
                             public void onError(Response<CommonResponse<List<GroupBean>>> response) {
                                 super.onError(response);
                                 if (requestListener != null) {
                                     requestListener.loadError();
                                 }
                             }
                         }
                );

    }

    /**
     * 获取缓存群成员信息
     */
    public void fetchGroupsUser(final String groupIds, IRequestListener requestListener) {
        OkGo.<CommonResponse<List<GroupUserBean>>>post(Urls.GET_BATH_GROUP_USER)
                .params("groupIds", groupIds)
                .execute(new JsonCallback<CommonResponse<List<GroupUserBean>>>() {
                             @Override
                             public void onSuccess(Response<CommonResponse<List<GroupUserBean>>> response) {
                                 List<GroupUserBean> userBeanList = response.body().getData();
                                 // A null data list stores nothing and posts no event, but the
                                 // listener is still told of success.
                                 if (userBeanList != null) {
                                     for (int i = 0; i < userBeanList.size(); i++) {
                                         GroupUserBean groupUserBean = userBeanList.get(i);
                                         if (groupUserBean == null) continue;
                                         List<GroupUserBean.GroupUserBeanData> beanDataList = groupUserBean.getGroupUserVos();
                                         String groupId = groupUserBean.getId();
                                         // Groups without an id or a member list are skipped, as
                                         // are null members below.
                                         if (beanDataList == null || groupId == null)
                                             continue;
                                         for (int j = 0; j < beanDataList.size(); j++) {
                                             GroupUserBean.GroupUserBeanData beanData = beanDataList.get(j);
                                             if (beanData == null) continue;
                                             // Each member row takes its group id from the
                                             // enclosing group entry, not from the member data.
                                             GroupMember groupMember = new GroupMember(beanData.getId()
                                                     , beanData.getUserName()
                                                     , beanData.getGroupName()
                                                     , beanData.getHeaderImgUrl()
                                                     , groupId
                                                     , beanData.getSex()
                                                     , beanData.getAreaCode()
                                                     , beanData.getUserTag()
                                                     , beanData.getIsManager()
                                                     , beanData.getGroupHeadImage()
                                             );
                                             GroupmemberManager.getInstance().insertUser(groupMember);
                                         }
                                     }
                                     // The member event carries groupIds and is posted only when
                                     // that string contains no comma; for example, "12" posts it
                                     // and "12,15" does not.
                                     if (groupIds != null && !groupIds.contains(",")) {
                                         RxBus.getDefault().post(new RxbusBean("event_update_groups_user", groupIds));
                                     }
                                 }

                                 if (requestListener != null) {
                                     // Success carries null; getAllUserInfo ignores the value and
                                     // only moves on.
                                     requestListener.loadSuccess(null);
                                 }

                             }

                             @Override
                             public void onError(Response<CommonResponse<List<GroupUserBean>>> response) {
                                 super.onError(response);
                                 // Member fetches report errors to the listener, as the friend
                                 // and group fetches do.
                                 Log.d(TAG, "onError: 获取群成员失败");
                                 // Errors reach the listener, which in getAllUserInfo ends the
                                 // chain with loadError.
                                 if (requestListener != null) {
                                     requestListener.loadError();
                                 }
                             }
                         }
                );

    }

}
