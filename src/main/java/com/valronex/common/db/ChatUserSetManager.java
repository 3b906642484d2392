/*
 * Singleton store for per-conversation settings, one row per chat type and userId, kept in
 * chat_user_set_db through greenDAO. getInstance builds the instance lazily with double-checked
 * locking, and every call opens a new DaoMaster session on the helper's database. queryUser does
 * not return null for a missing row: it creates the row with the given type and id, inserts it and
 * returns it, so callers can read it and then update it. Unlike the friend stores, rows are not
 * filtered by the current user.
 */
package com.valronex.common.db;

import android.database.sqlite.SQLiteDatabase;

import com.valronex.common.base.BaseApplication;
import com.valronex.common.db.dao.ChatUserSetDao;
import com.valronex.common.db.dao.DaoMaster;
import com.valronex.common.db.dao.MyDevOpenHelper;
import com.valronex.common.db.module.ChatUserSet;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 单聊和群聊的设置
 */
public class ChatUserSetManager {
    private static volatile ChatUserSetManager mInstance;
    private MyDevOpenHelper openHelper;
    private static final String dbName = "chat_user_set_db";

    private ChatUserSetManager() {
        openHelper = new MyDevOpenHelper(BaseApplication.app, dbName, null);
    }

    public static ChatUserSetManager getInstance() {
        if (mInstance == null) {
            synchronized (ChatUserSetManager.class) {
                if (mInstance == null) {
                    mInstance = new ChatUserSetManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Recreates the helper if the field is null; getWritableDatabase follows the same rule.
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
    public void insertUser(ChatUserSet user) {
        //这里判断不为空
        if (user == null) {
            return;
        }
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        ChatUserSetDao userDao = daoMaster.newSession().getChatUserSetDao();
        userDao.insert(user);
    }

    //删除
    public void deleteUser(ChatUserSet user) {
        //这里判断不为空
        if (user == null) {
            return;
        }
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        ChatUserSetDao userDao = daoMaster.newSession().getChatUserSetDao();
        userDao.delete(user);
    }

    public void deleteUser(int type, String userID) {
        // Goes through queryUser, so a missing row is first inserted and then deleted, which
        // leaves the table unchanged.
        deleteUser(queryUser(type, userID));
    }

    //查询，不存在时新建并插入
    public ChatUserSet queryUser(int type, String userID) {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        ChatUserSetDao useDao = daoMaster.newSession().getChatUserSetDao();
        QueryBuilder<ChatUserSet> qb = useDao.queryBuilder();
        // Both type and userId must match; the same userId under another type is a separate row.
        qb.where(ChatUserSetDao.Properties.Type.eq(type), ChatUserSetDao.Properties.UserId.eq(userID));
        List<ChatUserSet> userSets = qb.list();
        if (userSets != null && userSets.size() > 0) {
            return userSets.get(0);
        } else {
            ChatUserSet set = new ChatUserSet(type, userID);
            // Uses the singleton rather than this, which is the same object because only
            // getInstance can construct the class.
            ChatUserSetManager.getInstance().insertUser(set);
            return set;
        }
    }

    //更新用户
    public void updateUser(ChatUserSet user) {
        if (user == null) {
            return;
        }
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        ChatUserSetDao userDao = daoMaster.newSession().getChatUserSetDao();
        // greenDAO updates the row by the entity's primary key, so the object must come from an
        // earlier insert or query.
        userDao.update(user);
    }
}
