/*
 * Maps AddFriend objects to the ADD_FRIEND table for greenDAO, holding the column metadata, the
 * SQL to create and drop the table, and the conversions between a row and an entity. The base
 * AbstractDao calls bindValues when writing, readKey and readEntity when reading a cursor, and
 * updateKeyAfterInsert after an insert. Each field has one fixed position that all of these share,
 * so the Property ordinal, the column order in createTable, the cursor offset and the bind index
 * (ordinal plus one) must stay in step.
 */
package com.valronex.common.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;

import com.valronex.common.db.module.AddFriend;

/**
 * DAO for table "ADD_FRIEND".
 */
public class AddFriendDao extends AbstractDao<AddFriend, Long> {

    public static final String TABLENAME = "ADD_FRIEND";

    /**
     * Properties of entity AddFriend.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column "_id". The true flag marks it as the primary key, and its
         * Long type allows null before the row is first inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CreateId = new Property(1, String.class, "createId", false, "CREATE_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        /**
         * Flag and UpdApplyId use primitive types to match their NOT NULL INTEGER columns, so they
         * always carry a value.
         */
        public final static Property Flag = new Property(3, int.class, "flag", false, "FLAG");
        public final static Property Message = new Property(4, String.class, "message", false, "MESSAGE");
        public final static Property UserName = new Property(5, String.class, "userName", false, "USER_NAME");
        public final static Property HeadUrl = new Property(6, String.class, "headUrl", false, "HEAD_URL");
        public final static Property UpdApplyId = new Property(7, long.class, "updApplyId", false, "UPD_APPLY_ID");
    }

    public AddFriendDao(DaoConfig config) {
        super(config);
    }

    public AddFriendDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the CREATE fails if the table already exists; with true it does
        // nothing in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ADD_FRIEND\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CREATE_ID\" TEXT," + // 1: createId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"FLAG\" INTEGER NOT NULL," + // 3: flag
                "\"MESSAGE\" TEXT," + // 4: message
                "\"USER_NAME\" TEXT," + // 5: userName
                "\"HEAD_URL\" TEXT," + // 6: headUrl
                "\"UPD_APPLY_ID\" INTEGER NOT NULL);"); // 7: updApplyId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADD_FRIEND\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AddFriend entity) {
        // Clearing first matters because null fields below are skipped rather than bound. Without
        // it, a reused statement would keep the previous entity's values in those slots instead of
        // NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so SQLite assigns the next key for the INTEGER PRIMARY KEY
        // AUTOINCREMENT column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String createId = entity.getCreateId();
        if (createId != null) {
            stmt.bindString(2, createId);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
        // Bind indices are one-based, so flag, which is ordinal 3, goes to slot 4.
        stmt.bindLong(4, entity.getFlag());
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(5, message);
        }
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(6, userName);
        }
        String headUrl = entity.getHeadUrl();
        if (headUrl != null) {
            stmt.bindString(7, headUrl);
        }
        stmt.bindLong(8, entity.getUpdApplyId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AddFriend entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is read at
        // offset plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AddFriend readEntity(Cursor cursor, int offset) {
        AddFriend entity = new AddFriend();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AddFriend entity, int offset) {
        // Every column is read at offset plus its ordinal. Nullable columns are checked with
        // isNull first, while flag and updApplyId are read directly because their columns cannot
        // be NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreateId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFlag(cursor.getInt(offset + 3));
        entity.setMessage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHeadUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdApplyId(cursor.getLong(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(AddFriend entity, long rowId) {
        // Stores the row id SQLite assigned, so the caller's entity carries its new key after
        // insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AddFriend entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AddFriend entity) {
        // Unlike getKey, this needs a non-null entity, because it calls getId directly.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
