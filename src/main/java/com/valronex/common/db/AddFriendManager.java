/*
 * Singleton store for friend-request records, kept in the SQLite database chat_addfriend_db
 * through greenDAO. getInstance creates the one instance lazily with double-checked locking on the
 * volatile field. Every operation opens a fresh DaoMaster and session over the helper's readable
 * or writable database. Reads are scoped to rows whose CreateId equals the current user's id, so
 * rows belonging to other accounts are not returned. insertUser relies on the single-record lookup
 * to replace, rather than duplicate, an entry for the same userId.
 */
package com.valronex.common.db;

import android.database.sqlite.SQLiteDatabase;

import com.valronex.common.base.BaseApplication;
import com.valronex.common.db.dao.AddFriendDao;
import com.valronex.common.db.dao.DaoMaster;
import com.valronex.common.db.dao.MyDevOpenHelper;
import com.valronex.common.db.module.AddFriend;
import com.valronex.common.utils.UserUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class AddFriendManager {
    private static volatile AddFriendManager mInstance;
    private MyDevOpenHelper openHelper;
    private static final String dbName = "chat_addfriend_db";

    private AddFriendManager() {
        openHelper = new MyDevOpenHelper(BaseApplication.app, dbName, null);
    }

    public static AddFriendManager getInstance() {
        if (mInstance == null) {
            synchronized (AddFriendManager.class) {
                if (mInstance == null) {
                    mInstance = new AddFriendManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Rebuilds the helper if the field is null before opening the database; the writable getter
     * follows the same rule.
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
    public void insertUser(AddFriend user) {
        //这里判断不为空
        if (user == null) {
            return;
        }
        // Looks up by userId within the current user's rows, and an existing match is deleted so
        // the insert below replaces it. Example: a stored row for user u1 is removed, then the new
        // u1 row is added.
        AddFriend old = AddFriendManager.getInstance().queryUserList(user.getUserId());
        if (old != null) {
            AddFriendManager.getInstance().deleteUser(old);
        }
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        AddFriendDao userDao = daoMaster.newSession().getAddFriendDao();
        userDao.insert(user);
    }

    //向数据库插入一堆User列表
    public void insertUserList(List<AddFriend> users) {
        if (users == null || users.isEmpty()) {
            return;
        }
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        AddFriendDao useDao = daoMaster.newSession().getAddFriendDao();
        // Inserts every item in one transaction, without the per-user duplicate check that
        // insertUser does.
        useDao.insertInTx(users);
    }

    //删除一个user
    public void deleteUser(AddFriend user) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        AddFriendDao userDao = daoMaster.newSession().getAddFriendDao();
        userDao.delete(user);
    }

    public void deleteUser(String targetId) {
        // Removes only the first matching record owned by the current user; when nothing matches,
        // it does nothing.
        AddFriend user = queryUserList(targetId);
        if (user == null) {
            return;
        }
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        AddFriendDao userDao = daoMaster.newSession().getAddFriendDao();
        userDao.delete(user);
    }

    //更新用户
    public void updateUser(AddFriend user) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        AddFriendDao userDao = daoMaster.newSession().getAddFriendDao();
        userDao.update(user);
    }

    //查询所有的用户
    public List<AddFriend> queryUserList() {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        AddFriendDao useDao = daoMaster.newSession().getAddFriendDao();
        QueryBuilder<AddFriend> qb = useDao.queryBuilder();
        // Filters on CreateId so only the current user's records come back, in no requested order.
        qb.where(AddFriendDao.Properties.CreateId.eq(UserUtils.getUserId()));
        return qb.list();
    }

    //查询所有的用户，按id倒序
    public List<AddFriend> queryUserListReverse() {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        AddFriendDao useDao = daoMaster.newSession().getAddFriendDao();
        QueryBuilder<AddFriend> qb = useDao.queryBuilder();
        // Example: rows with ids 3, 7 and 5 come back as 7, 5, 3, highest id first.
        qb.where(AddFriendDao.Properties.CreateId.eq(UserUtils.getUserId())).orderDesc(AddFriendDao.Properties.Id);
        return qb.list();
    }

    //按userId查询一个用户
    public AddFriend queryUserList(String userId) {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        AddFriendDao useDao = daoMaster.newSession().getAddFriendDao();
        QueryBuilder<AddFriend> qb = useDao.queryBuilder();
        qb.where(AddFriendDao.Properties.CreateId.eq(UserUtils.getUserId()), AddFriendDao.Properties.UserId.eq(userId));
        List<AddFriend> friends = qb.list();
        // Returns the first match, or null when there is none; any extra matches are ignored.
        if (friends != null && friends.size() > 0) {
            return friends.get(0);
        }
        return null;
    }
}
