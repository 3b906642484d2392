/*
 * Entry point to the schema at version 1. It creates or drops all eight tables, registers each DAO
 * class so the base class can build that DAO's config, and opens sessions that hold the working
 * DAOs. Callers wrap a database in a DaoMaster and then call newSession to get DAO instances. The
 * nested OpenHelper creates every table when the database file is first made.
 */
package com.valronex.common.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the base class and to the open helper as the database version.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // ifNotExists passes straight through to each table; onCreate below uses false because the
        // database is new.
        FriendDao.createTable(db, ifNotExists);
        AddFriendDao.createTable(db, ifNotExists);
        FriendCircleDao.createTable(db, ifNotExists);
        GodMessageDao.createTable(db, ifNotExists);
        ChatUserSetDao.createTable(db, ifNotExists);
        GroupsDao.createTable(db, ifNotExists);
        GroupMemberDao.createTable(db, ifNotExists);
        RecommendDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        FriendDao.dropTable(db, ifExists);
        AddFriendDao.dropTable(db, ifExists);
        FriendCircleDao.dropTable(db, ifExists);
        GodMessageDao.dropTable(db, ifExists);
        ChatUserSetDao.dropTable(db, ifExists);
        GroupsDao.dropTable(db, ifExists);
        GroupMemberDao.dropTable(db, ifExists);
        RecommendDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps a plain Android database in greenDAO's Database interface.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration puts a DaoConfig for that class into daoConfigMap, which DaoSession's
        // constructor reads. A DAO left out here would have no config there.
        registerDaoClass(FriendDao.class);
        registerDaoClass(AddFriendDao.class);
        registerDaoClass(FriendCircleDao.class);
        registerDaoClass(GodMessageDao.class);
        registerDaoClass(ChatUserSetDao.class);
        registerDaoClass(GroupsDao.class);
        registerDaoClass(GroupMemberDao.class);
        registerDaoClass(RecommendDao.class);
    }

    public DaoSession newSession() {
        // The Session identity scope keeps one object per key within the session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }
}
