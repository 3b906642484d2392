/*
 * Keeps a store of Recommend rows, looked up by phone number, and reaches it through one lazily
 * created singleton. getInstance builds the instance once. insertUser first calls queryUserList
 * and inserts only when no row with that phone exists, so inserting the same number again still
 * leaves one row. Each call opens the database through the shared helper and builds a fresh
 * DaoMaster and session, so no entity cache carries over from one call to the next.
 */
package com.valronex.common.db;

import android.database.sqlite.SQLiteDatabase;

import com.valronex.common.base.BaseApplication;
import com.valronex.common.db.dao.DaoMaster;
import com.valronex.common.db.dao.RecommendDao;
import com.valronex.common.db.dao.MyDevOpenHelper;
import com.valronex.common.db.module.Recommend;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 已推荐或已移出推荐列表的手机号，不再推荐
 */
public class RecommendManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile RecommendManager mInstance;
    private MyDevOpenHelper openHelper;
    private static final String dbName = "chat_recommend_db";

    private RecommendManager() {
        openHelper = new MyDevOpenHelper(BaseApplication.app, dbName, null);
    }

    public static RecommendManager getInstance() {
        if (mInstance == null) {
            synchronized (RecommendManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (mInstance == null) {
                    mInstance = new RecommendManager();
                }
            }
        }
        return mInstance;
    }

    private SQLiteDatabase getReadableDatabase() {
        // Rebuilds the helper if it is ever null; the constructor normally sets it.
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

    //增加一个手机号
    public void insertUser(Recommend recommend) {
        // A null entity or phone returns without writing anything.
        if (recommend == null || recommend.getPhone() == null) {
            return;
        }
        // Each phone number is stored once.
        if (queryUserList(recommend.getPhone()) == null) {
            DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
            RecommendDao recommendDao = daoMaster.newSession().getRecommendDao();
            recommendDao.insert(recommend);
        }
    }

    //按手机号查询
    public Recommend queryUserList(String phone) {
        if (phone == null) {
            return null;
        }
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        RecommendDao recommendDao = daoMaster.newSession().getRecommendDao();
        QueryBuilder<Recommend> qb = recommendDao.queryBuilder();
        qb.where(RecommendDao.Properties.Phone.eq(phone));
        List<Recommend> list = qb.list();
        // Several rows may match, and only the first in the result list is returned; an empty
        // result gives null.
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }
}
