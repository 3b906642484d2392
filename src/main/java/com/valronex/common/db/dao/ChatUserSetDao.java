/*
 * Converts ChatUserSet objects to and from the CHAT_USER_SET table, which has a generated key, a
 * required integer type and an optional user id. greenDAO's AbstractDao drives the class:
 * bindValues fills insert and update statements, readKey and readEntity turn cursor rows back into
 * objects, and updateKeyAfterInsert writes the new row id into the entity. The Properties
 * ordinals, the column order in createTable and the offsets used for reading must all agree.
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

import com.valronex.common.db.module.ChatUserSet;

/**
 * DAO for table "CHAT_USER_SET".
 */
public class ChatUserSetDao extends AbstractDao<ChatUserSet, Long> {

    public static final String TABLENAME = "CHAT_USER_SET";

    /**
     * Properties of entity ChatUserSet.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * type is a primitive int, which is why its column is declared NOT NULL.
         */
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
    }

    public ChatUserSetDao(DaoConfig config) {
        super(config);
    }

    public ChatUserSetDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Example of the shared layout: userId is ordinal 2, is created third, is bound to slot 3
        // and is read at offset plus 2.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_USER_SET\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL," + // 1: type
                "\"USER_ID\" TEXT);"); // 2: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_USER_SET\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatUserSet entity) {
        // Slots left unbound after clearing stay NULL, which is how a null id or userId gets
        // stored.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // type is always bound, because its column forbids NULL.
        stmt.bindLong(2, entity.getType());
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatUserSet entity) {
        // Wraps the Android statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatUserSet readEntity(Cursor cursor, int offset) {
        ChatUserSet entity = new ChatUserSet();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatUserSet entity, int offset) {
        // Reads start at offset, so the same code works when this entity's columns are not the
        // first ones in the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatUserSet entity, long rowId) {
        // After an insert, the entity gets the key SQLite generated.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatUserSet entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ChatUserSet entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
