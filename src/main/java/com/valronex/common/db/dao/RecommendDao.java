/*
 * Converts Recommend objects, a key plus one phone string, to and from rows of the RECOMMEND table
 * for greenDAO's AbstractDao. Both fields are bound only when non-null and read back through
 * isNull. An insert with a null id lets SQLite assign the row id, which updateKeyAfterInsert then
 * stores on the entity.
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

import com.valronex.common.db.module.Recommend;

/**
 * DAO for table "RECOMMEND".
 */
public class RecommendDao extends AbstractDao<Recommend, Long> {

    public static final String TABLENAME = "RECOMMEND";

    /**
     * Properties of entity Recommend.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the _id key and ordinal 1 is PHONE, matching createTable, bind parameters 1
         * and 2, and cursor indexes offset and offset + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Phone = new Property(1, String.class, "phone", false, "PHONE");
    }

    public RecommendDao(DaoConfig config) {
        super(config);
    }

    public RecommendDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // True produces "CREATE TABLE IF NOT EXISTS \"RECOMMEND\" ...", which leaves an existing
        // table untouched; false makes SQLite report it.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"RECOMMEND\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PHONE\" TEXT);"); // 1: phone
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECOMMEND\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Recommend entity) {
        // Clearing matters because a null phone is skipped: it must go in as NULL, not as the
        // phone from the previous bind of a reused statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(2, phone);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Recommend entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Recommend readEntity(Cursor cursor, int offset) {
        Recommend entity = new Recommend();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Recommend entity, int offset) {
        // offset shifts both indexes when the entity's columns do not start at the cursor's first
        // column; for example, offset 3 reads the id at 3 and the phone at 4.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPhone(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(Recommend entity, long rowId) {
        // After insert, the row id is stored on the entity, so hasKey becomes true for it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Recommend entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Recommend entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
