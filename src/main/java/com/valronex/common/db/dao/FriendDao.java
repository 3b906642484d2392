/*
 * Maps Friend objects to the FRIEND table for greenDAO: a generated key, eight optional text
 * fields describing the contact, and three boolean settings. The base AbstractDao writes through
 * bindValues, reads through readKey and readEntity, and calls updateKeyAfterInsert after an insert
 * to give the entity its key. The Property ordinals, the column order in createTable, the bind
 * slots at ordinal plus one and the cursor reads at offset plus ordinal all describe the same
 * layout and must change together.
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

import com.valronex.common.db.module.Friend;

/**
 * DAO for table "FRIEND".
 */
public class FriendDao extends AbstractDao<Friend, Long> {

    public static final String TABLENAME = "FRIEND";

    /**
     * Properties of entity Friend.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only nullable numeric property. A null value leaves the key to SQLite when the row
         * is inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property PortraitUri = new Property(3, String.class, "portraitUri", false, "PORTRAIT_URI");
        public final static Property DisplayName = new Property(4, String.class, "displayName", false, "DISPLAY_NAME");
        /**
         * PhoneNumber is optional text, and the table puts no uniqueness constraint on it, so
         * several rows may share a number.
         */
        public final static Property PhoneNumber = new Property(5, String.class, "phoneNumber", false, "PHONE_NUMBER");
        public final static Property Sex = new Property(6, String.class, "sex", false, "SEX");
        public final static Property Area = new Property(7, String.class, "area", false, "AREA");
        public final static Property Autograph = new Property(8, String.class, "autograph", false, "AUTOGRAPH");
        /**
         * The three booleans are primitive and are stored as NOT NULL integers holding 0 or 1.
         */
        public final static Property Notification = new Property(9, boolean.class, "notification", false, "NOTIFICATION");
        public final static Property Top = new Property(10, boolean.class, "top", false, "TOP");
        public final static Property IsUnRead = new Property(11, boolean.class, "isUnRead", false, "IS_UN_READ");
    }

    /**
     * Builds the DAO without a session. The two-argument form links the DAO to the session that
     * created it, as DaoSession does.
     */
    public FriendDao(DaoConfig config) {
        super(config);
    }

    public FriendDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Produces CREATE TABLE "FRIEND" for a fresh database; when ifNotExists is true, IF NOT
        // EXISTS is inserted so an existing table is left as it is.
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"NAME\" TEXT," + // 2: name
                "\"PORTRAIT_URI\" TEXT," + // 3: portraitUri
                "\"DISPLAY_NAME\" TEXT," + // 4: displayName
                "\"PHONE_NUMBER\" TEXT," + // 5: phoneNumber
                "\"SEX\" TEXT," + // 6: sex
                "\"AREA\" TEXT," + // 7: area
                "\"AUTOGRAPH\" TEXT," + // 8: autograph
                "\"NOTIFICATION\" INTEGER NOT NULL," + // 9: notification
                "\"TOP\" INTEGER NOT NULL," + // 10: top
                "\"IS_UN_READ\" INTEGER NOT NULL);"); // 11: isUnRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Friend entity) {
        // Clears before binding, so every text field that is null here ends up as NULL because its
        // slot is never bound.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String portraitUri = entity.getPortraitUri();
        if (portraitUri != null) {
            stmt.bindString(4, portraitUri);
        }
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(5, displayName);
        }
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(6, phoneNumber);
        }
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(7, sex);
        }
        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(8, area);
        }
        String autograph = entity.getAutograph();
        if (autograph != null) {
            stmt.bindString(9, autograph);
        }
        // The getter names differ (isNotification, isTop, getIsUnRead), but all three map true to
        // 1 and false to 0, in slots 10 to 12.
        stmt.bindLong(10, entity.isNotification() ? 1L : 0L);
        stmt.bindLong(11, entity.isTop() ? 1L : 0L);
        stmt.bindLong(12, entity.getIsUnRead() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Friend entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the key column is NULL, otherwise the stored key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Friend readEntity(Cursor cursor, int offset) {
        // Builds a blank Friend and fills it through the three-argument overload, so both read
        // paths share one mapping.
        Friend entity = new Friend();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Friend entity, int offset) {
        // Text columns are checked with isNull first, and a NULL is passed on as null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPortraitUri(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDisplayName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPhoneNumber(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSex(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setArea(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAutograph(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Booleans are read with getShort, and any non-zero value becomes true.
        entity.setNotification(cursor.getShort(offset + 9) != 0);
        entity.setTop(cursor.getShort(offset + 10) != 0);
        entity.setIsUnRead(cursor.getShort(offset + 11) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Friend entity, long rowId) {
        // Copies the new row id into the entity so it carries its key after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Friend entity) {
        // Returns null for a null entity or for one not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Friend entity) {
        // Needs a non-null entity, because it calls getId directly.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
