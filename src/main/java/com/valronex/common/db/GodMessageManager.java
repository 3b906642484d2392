/*
 * Singleton message store in chat_godmessage_db backed by greenDAO, holding messages per user
 * along with a read flag. getInstance creates the instance lazily with double-checked locking, and
 * every method opens a fresh DaoMaster session on the helper's database. The listing and unread
 * queries filter on the current user's id, while deleteUserAll and deleteById act on the table
 * without that filter.
 */
package com.valronex.common.db;

import android.database.sqlite.SQLiteDatabase;

import com.valronex.common.base.BaseApplication;
import com.valronex.common.db.dao.DaoMaster;
import com.valronex.common.db.dao.GodMessageDao;
import com.valronex.common.db.dao.MyDevOpenHelper;
import com.valronex.common.db.module.GodMessage;
import com.valronex.common.utils.UserUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class GodMessageManager {
    private static volatile GodMessageManager mInstance;
    private MyDevOpenHelper openHelper;
    private static final String dbName = "chat_godmessage_db";

    private GodMessageManager() {
        openHelper = new MyDevOpenHelper(BaseApplication.app, dbName, null);
    }

    public static GodMessageManager getInstance() {
        if (mInstance == null) {
            synchronized (GodMessageManager.class) {
                if (mInstance == null) {
                    mInstance = new GodMessageManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Recreates the helper if the field is null; the writable getter applies the same rule.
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
    public void insertUser(GodMessage user) {
        //这里判断不为空
        if (user == null) {
            return;
        }
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        GodMessageDao userDao = daoMaster.newSession().getGodMessageDao();
        // There is no duplicate check, so inserting the same message twice stores two rows.
        userDao.insert(user);
    }

    //更新用户
    public void updateUser(GodMessage user) {
        if (user == null) {
            return;
        }
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        GodMessageDao userDao = daoMaster.newSession().getGodMessageDao();
        // Update matches by primary key, so pass an entity obtained from an insert or a query.
        userDao.update(user);
    }

    //查询当前用户的全部消息，按id倒序
    public List<GodMessage> queryOrderDescList() {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        GodMessageDao useDao = daoMaster.newSession().getGodMessageDao();
        QueryBuilder<GodMessage> qb = useDao.queryBuilder();
        // Example: messages with ids 1, 6 and 3 are returned as 6, 3, 1.
        qb.where(GodMessageDao.Properties.UserId.eq(UserUtils.getUserId())).orderDesc(GodMessageDao.Properties.Id);
        return qb.list();
    }

    //查询当前用户的未读消息
    public List<GodMessage> queryUpRead() {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        GodMessageDao useDao = daoMaster.newSession().getGodMessageDao();
        QueryBuilder<GodMessage> qb = useDao.queryBuilder();
        // Returns only the current user's messages whose IsRead is false.
        qb.where(GodMessageDao.Properties.UserId.eq(UserUtils.getUserId()), GodMessageDao.Properties.IsRead.eq(false));
        return qb.list();
    }

    //删除所有消息
    public void deleteUserAll() {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        GodMessageDao useDao = daoMaster.newSession().getGodMessageDao();
        // Clears the messages of all users, not only those of the current one.
        useDao.deleteAll();
    }

    public void deleteById(long id) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        GodMessageDao useDao = daoMaster.newSession().getGodMessageDao();
        // Deletes by primary key without checking the owner; an unknown id removes nothing.
        useDao.deleteByKey(id);
    }
}
