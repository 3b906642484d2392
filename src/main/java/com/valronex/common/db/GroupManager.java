/*
 * Stores chat groups in their own greenDAO database, one row per groupId, behind a lazily made
 * singleton. Each operation builds a fresh DaoMaster and session over the helper's database, so no
 * entity is cached between calls. Lookups by id go through queryUserList(String), which insertUser
 * and deleteUser both call first; inserts skip a group whose groupId is already stored.
 */
package com.valronex.common.db;

import android.database.sqlite.SQLiteDatabase;

import com.valronex.common.base.BaseApplication;
import com.valronex.common.db.dao.DaoMaster;
import com.valronex.common.db.dao.GroupsDao;
import com.valronex.common.db.dao.MyDevOpenHelper;
import com.valronex.common.db.module.Groups;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 本地群组，按 groupId 一行
 */
public class GroupManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built manager to
     * other threads.
     */
    private static volatile GroupManager mInstance;
    private MyDevOpenHelper openHelper;
    /**
     * A separate file from the member database, so clearing one leaves the other.
     */
    private static final String dbName = "chat_group_db";

    private GroupManager() {
        openHelper = new MyDevOpenHelper(BaseApplication.app, dbName, null);
    }

    public static GroupManager getInstance() {
        if (mInstance == null) {
            synchronized (GroupManager.class) {
                if (mInstance == null) {
                    mInstance = new GroupManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Rebuilds the helper if it is null, then opens the database through it.
     */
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

    //增加一个群组
    public void insertUser(Groups group) {
        if (group == null) {
            return;
        }
        // A group already stored keeps its row (and its top / mute / unread flags).
        if (queryUserList(group.getGroupId()) == null) {
            // So new data for a known groupId is dropped here; updateUser is the path that changes
            // a stored group.
            DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
            GroupsDao groupsDao = daoMaster.newSession().getGroupsDao();
            groupsDao.insert(group);
        }
    }

    //删除一个群组
    public void deleteUser(String groupId) {
        // A null or unknown groupId finds nothing, and then nothing is deleted.
        Groups old = queryUserList(groupId);
        if (old != null) {
            DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
            GroupsDao groupsDao = daoMaster.newSession().getGroupsDao();
            groupsDao.delete(old);
        }
    }

    public void deleteUserAll() {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        GroupsDao groupsDao = daoMaster.newSession().getGroupsDao();
        groupsDao.deleteAll();
    }

    //更新群组
    public void updateUser(Groups group) {
        if (group == null) {
            return;
        }
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        GroupsDao groupsDao = daoMaster.newSession().getGroupsDao();
        // greenDAO updates the row by the entity's key, so the group must carry the key of a
        // stored row, as one from queryUserList does.
        groupsDao.update(group);
    }

    //查询所有的群组
    public List<Groups> queryUserList() {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        GroupsDao groupsDao = daoMaster.newSession().getGroupsDao();
        // No order clause: groups come back in whatever order the database returns them.
        return groupsDao.queryBuilder().list();
    }

    //按groupId查询一个群组
    public Groups queryUserList(String groupId) {
        if (groupId == null) {
            return null;
        }
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        GroupsDao groupsDao = daoMaster.newSession().getGroupsDao();
        QueryBuilder<Groups> qb = groupsDao.queryBuilder();
        qb.where(GroupsDao.Properties.GroupId.eq(groupId));
        List<Groups> groups = qb.list();
        // Should several rows share a groupId, the first one returned wins.
        if (groups != null && groups.size() > 0) {
            return groups.get(0);
        }
        return null;
    }
}
