/*
 * Stores group members in their own greenDAO database, one row per groupId and userId pair, behind
 * a lazily made singleton. Each operation opens a fresh DaoMaster and session, so no entity is
 * cached between calls. insertUser replaces any stored row for the same pair; deletes take a
 * member, a whole group or one pair; the group queries return members by ascending Id, with
 * queryUserListSort moving the group creator to the front.
 */
package com.valronex.common.db;

import android.database.sqlite.SQLiteDatabase;

import com.valronex.common.base.BaseApplication;
import com.valronex.common.db.dao.DaoMaster;
import com.valronex.common.db.dao.GroupMemberDao;
import com.valronex.common.db.dao.MyDevOpenHelper;
import com.valronex.common.db.module.GroupMember;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 本地群成员，按 groupId + userId 一行
 */
public class GroupmemberManager {
    /**
     * volatile lets getInstance's double-checked locking publish a fully built manager to other
     * threads.
     */
    private static volatile GroupmemberManager mInstance;
    private MyDevOpenHelper openHelper;
    /**
     * Its own file, apart from the group database.
     */
    private static final String dbName = "chat_groupmember_db";

    private GroupmemberManager() {
        openHelper = new MyDevOpenHelper(BaseApplication.app, dbName, null);
    }

    public static GroupmemberManager getInstance() {
        if (mInstance == null) {
            synchronized (GroupmemberManager.class) {
                if (mInstance == null) {
                    mInstance = new GroupmemberManager();
                }
            }
        }
        return mInstance;
    }

    private SQLiteDatabase getReadableDatabase() {
        if (openHelper == null) {
            openHelper = new MyDevOpenHelper(BaseApplication.app, dbName, null);
        }
        return openHelper.getReadableDatabase();
    }

    private SQLiteDatabase getWritableDatabase() {
        if (openHelper == null) {
            openHelper = new MyDevOpenHelper(BaseApplication.app, dbName, null);
        }
        return openHelper.getWritableDatabase();
    }

    //增加一个群成员
    public void insertUser(GroupMember member) {
        if (member == null) {
            return;
        }
        // One row per member of a group: a stored row is replaced by the new one.
        GroupMember old = queryUserList(member.getGroupId(), member.getUserId());
        if (old != null) {
            // Replacing is a delete then an insert, not an update, so the row takes whatever key
            // the new member carries.
            deleteUser(old);
        }
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        GroupMemberDao memberDao = daoMaster.newSession().getGroupMemberDao();
        memberDao.insert(member);
    }

    //删除一个群成员
    public void deleteUser(GroupMember member) {
        if (member == null) {
            return;
        }
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        GroupMemberDao memberDao = daoMaster.newSession().getGroupMemberDao();
        memberDao.delete(member);
    }

    //删除一个群的全部成员
    public void deleteUser(String groupId) {
        List<GroupMember> members = queryUserList(groupId);
        // For a null groupId queryUserList returns an empty list, so this returns early in that
        // case too.
        if (members.isEmpty()) {
            return;
        }
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        GroupMemberDao memberDao = daoMaster.newSession().getGroupMemberDao();
        // deleteInTx removes all of the group's members in one transaction.
        memberDao.deleteInTx(members);
    }

    //删除群里的一个成员
    public void deleteUserId(String groupId, String userId) {
        // A pair with no stored row gives null, which deleteUser(GroupMember) ignores.
        deleteUser(queryUserList(groupId, userId));
    }

    public void deleteUserAll() {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        GroupMemberDao memberDao = daoMaster.newSession().getGroupMemberDao();
        memberDao.deleteAll();
    }

    //更新群成员
    public void updateUser(GroupMember member) {
        if (member == null) {
            return;
        }
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        GroupMemberDao memberDao = daoMaster.newSession().getGroupMemberDao();
        // Updates the row whose key the member holds, so the member should come from a query here.
        memberDao.update(member);
    }

    //查询一个群的全部成员，按加入顺序
    public List<GroupMember> queryUserList(String groupId) {
        if (groupId == null) {
            return new ArrayList<>();
        }
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        GroupMemberDao memberDao = daoMaster.newSession().getGroupMemberDao();
        QueryBuilder<GroupMember> qb = memberDao.queryBuilder();
        // Ascending Id is the order queryUserListSort keeps for every member but the creator.
        qb.where(GroupMemberDao.Properties.GroupId.eq(groupId)).orderAsc(GroupMemberDao.Properties.Id);
        return qb.list();
    }

    //查询一个群的全部成员，群主排在第一位
    public List<GroupMember> queryUserListSort(String createUserId, String groupId) {
        List<GroupMember> members = queryUserList(groupId);
        // Example: members a, b, c with creator c: c is found at index 2, removed and put at 0,
        // giving c, a, b; the rest keep their order.
        for (int i = 0; i < members.size(); i++) {
            // A null createUserId matches no one, leaving the list in Id order.
            if (createUserId != null && createUserId.equals(members.get(i).getUserId())) {
                members.add(0, members.remove(i));
                // break stops after one move, since the removal and insert have shifted the
                // positions before i.
                break;
            }
        }
        return members;
    }

    //查询群里的一个成员
    public GroupMember queryUserList(String groupId, String userId) {
        if (groupId == null || userId == null) {
            return null;
        }
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        GroupMemberDao memberDao = daoMaster.newSession().getGroupMemberDao();
        QueryBuilder<GroupMember> qb = memberDao.queryBuilder();
        qb.where(GroupMemberDao.Properties.GroupId.eq(groupId), GroupMemberDao.Properties.UserId.eq(userId));
        List<GroupMember> members = qb.list();
        // Several rows for one pair give the first; none gives null.
        if (members != null && members.size() > 0) {
            return members.get(0);
        }
        return null;
    }

    //查询一个用户在所有群里的成员记录
    public List<GroupMember> queryAllGroupByUser(String userId) {
        if (userId == null) {
            return new ArrayList<>();
        }
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        GroupMemberDao memberDao = daoMaster.newSession().getGroupMemberDao();
        QueryBuilder<GroupMember> qb = memberDao.queryBuilder();
        qb.where(GroupMemberDao.Properties.UserId.eq(userId));
        // One record per group the user is in, in database order; a null userId gives an empty
        // list.
        return qb.list();
    }
}
