/*
 * Singleton store for friend-circle records of the current account, kept in chat_friendcircle_db
 * and accessed through greenDAO. getInstance creates it lazily with double-checked locking, and
 * each method opens a fresh DaoMaster session over the helper's database. Queries filter on UserId
 * equal to the logged-in user, while deleteUserAll clears the whole table regardless of owner. The
 * IsRead flag decides which records queryUpRead reports.
 */
package com.valronex.common.db;

import android.database.sqlite.SQLiteDatabase;

import com.valronex.common.base.BaseApplication;
import com.valronex.common.db.dao.DaoMaster;
import com.valronex.common.db.dao.FriendCircleDao;
import com.valronex.common.db.dao.MyDevOpenHelper;
import com.valronex.common.db.module.FriendCircle;
import com.valronex.common.utils.UserUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class FriendCircleManager {
    private static volatile FriendCircleManager mInstance;
    private MyDevOpenHelper openHelper;
    private static final String dbName = "chat_friendcircle_db";

    private FriendCircleManager() {
        openHelper = new MyDevOpenHelper(BaseApplication.app, dbName, null);
    }

    public static FriendCircleManager getInstance() {
        if (mInstance == null) {
            synchronized (FriendCircleManager.class) {
                if (mInstance == null) {
                    mInstance = new FriendCircleManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Rebuilds the helper lazily when the field is null; the writable getter does the same.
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
    public void insertUser(FriendCircle user) {
        //这里判断不为空
        if (user == null) {
            return;
        }
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        FriendCircleDao userDao = daoMaster.newSession().getFriendCircleDao();
        // Inserts without checking for an existing record, so the same content can be stored
        // twice.
        userDao.insert(user);
    }

    //更新用户
    public void updateUser(FriendCircle user) {
        if (user == null) {
            return;
        }
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        FriendCircleDao userDao = daoMaster.newSession().getFriendCircleDao();
        // Matches the row by primary key, so pass an entity that was inserted or queried.
        userDao.update(user);
    }

    //查询当前用户的全部记录，按id倒序
    public List<FriendCircle> queryOrderDescList() {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        FriendCircleDao useDao = daoMaster.newSession().getFriendCircleDao();
        QueryBuilder<FriendCircle> qb = useDao.queryBuilder();
        // Example: records with ids 2, 9 and 4 come back as 9, 4, 2.
        qb.where(FriendCircleDao.Properties.UserId.eq(UserUtils.getUserId())).orderDesc(FriendCircleDao.Properties.Id);
        return qb.list();
    }

    //查询当前用户的未读记录
    public List<FriendCircle> queryUpRead() {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        FriendCircleDao useDao = daoMaster.newSession().getFriendCircleDao();
        QueryBuilder<FriendCircle> qb = useDao.queryBuilder();
        // Both conditions must hold: the record belongs to the current user and IsRead is false.
        qb.where(FriendCircleDao.Properties.UserId.eq(UserUtils.getUserId()), FriendCircleDao.Properties.IsRead.eq(false));
        return qb.list();
    }

    //删除所有记录
    public void deleteUserAll() {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        FriendCircleDao useDao = daoMaster.newSession().getFriendCircleDao();
        // Removes the rows of every user, not only those of the current one.
        useDao.deleteAll();
    }
}
