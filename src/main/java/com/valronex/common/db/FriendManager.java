/*
 * Singleton contact list stored in chat_friend_db through greenDAO, with lookups by userId or by
 * phone number. getInstance creates the instance lazily with double-checked locking, and each
 * method opens a new DaoMaster session on the helper's readable or writable database. Rows are not
 * filtered by the current user, so the table holds whatever contacts were inserted. insertUser,
 * deleteUser(String) and isFriend all go through queryUser, which makes userId the working
 * identity of a contact.
 */
package com.valronex.common.db;

import android.database.sqlite.SQLiteDatabase;

import com.valronex.common.base.BaseApplication;
import com.valronex.common.db.dao.DaoMaster;
import com.valronex.common.db.dao.FriendDao;
import com.valronex.common.db.dao.MyDevOpenHelper;
import com.valronex.common.db.module.Friend;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class FriendManager {
    private static volatile FriendManager mInstance;
    private MyDevOpenHelper openHelper;
    private static final String dbName = "chat_friend_db";

    private FriendManager() {
        openHelper = new MyDevOpenHelper(BaseApplication.app, dbName, null);
    }

    public static FriendManager getInstance() {
        if (mInstance == null) {
            synchronized (FriendManager.class) {
                if (mInstance == null) {
                    mInstance = new FriendManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Recreates the helper if the field is null; getWritableDatabase repeats this rule.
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

    //增加一个user
    public void insertUser(Friend user) {
        //这里判断不为空
        if (user == null || user.getPortraitUri() == null) {
            return;
        }
        // Records without a portrait URI were dropped above. Here an existing row with the same
        // userId is kept unchanged and the new one is discarded.
        Friend old = FriendManager.getInstance().queryUser(user.getUserId());
        if (old == null) {
            DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
            FriendDao userDao = daoMaster.newSession().getFriendDao();
            userDao.insert(user);
        }
    }

    //向数据库插入一堆User列表
    public void insertUserList(List<Friend> users) {
        if (users == null || users.isEmpty()) {
            return;
        }
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        FriendDao useDao = daoMaster.newSession().getFriendDao();
        // Inserts the whole list in one transaction with no duplicate check, unlike insertUser.
        useDao.insertInTx(users);
    }

    //删除一个user
    public void deleteUser(Friend user) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        FriendDao userDao = daoMaster.newSession().getFriendDao();
        userDao.delete(user);
    }

    public void deleteUser(String friendId) {
        // A null or unknown id makes queryUser return null, so nothing is deleted.
        Friend old = FriendManager.getInstance().queryUser(friendId);
        if (old != null) {
            DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
            FriendDao userDao = daoMaster.newSession().getFriendDao();
            userDao.delete(old);
        }
    }

    public void deleteUserAll() {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        FriendDao userDao = daoMaster.newSession().getFriendDao();
        // Empties the table for every account.
        userDao.deleteAll();
    }

    //更新用户
    public void updateUser(Friend user) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        FriendDao userDao = daoMaster.newSession().getFriendDao();
        // Rows are matched by primary key, so the entity must come from a query or an insert.
        userDao.update(user);
    }

    //查询所有的用户
    public List<Friend> queryUserList() {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        FriendDao useDao = daoMaster.newSession().getFriendDao();
        QueryBuilder<Friend> qb = useDao.queryBuilder();
        return qb.list();
    }

    public Friend queryUser(String userId) {
        // A null id returns null before the database is touched.
        if (userId == null) {
            return null;
        }
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        FriendDao useDao = daoMaster.newSession().getFriendDao();
        QueryBuilder<Friend> qb = useDao.queryBuilder();
        qb.where(FriendDao.Properties.UserId.eq(userId));
        List<Friend> friends = qb.list();
        // If several rows share the userId, only the first is returned.
        if (friends != null && friends.size() > 0) {
            return friends.get(0);
        } else {
            return null;
        }
    }

    public boolean isFriend(String userId) {
        Friend user = FriendManager.getInstance().queryUser(userId);
        // True when a row with this userId exists; a null id gives false.
        return user != null;
    }

    //按userId或手机号查询一个用户
    public Friend queryKey(String key) {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        FriendDao useDao = daoMaster.newSession().getFriendDao();
        QueryBuilder<Friend> qb = useDao.queryBuilder();
        // Matches when the key equals either the userId or the phone number; the first matching
        // row is returned, or null if none matches.
        qb.whereOr(FriendDao.Properties.UserId.eq(key), FriendDao.Properties.PhoneNumber.eq(key));
        List<Friend> friends = qb.list();
        if (friends != null && friends.size() > 0) {
            return friends.get(0);
        }
        return null;
    }
}
