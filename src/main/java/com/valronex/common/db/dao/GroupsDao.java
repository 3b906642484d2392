/*
 * Converts Groups objects to and from rows of the GROUPS table for greenDAO's AbstractDao. Six
 * fields are primitives in NOT NULL columns: createdDate, invateConfirm and cardType as integers,
 * and isTop, isNotification and isUnRead as 0/1 flags. These are always bound and read directly,
 * while the Long key and the String fields are bound only when non-null and read through isNull.
 * Property ordinals, createTable's column list, bindValues positions and readEntity offsets must
 * stay in the same order.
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

import com.valronex.common.db.module.Groups;

/**
 * DAO for table "GROUPS".
 */
public class GroupsDao extends AbstractDao<Groups, Long> {

    public static final String TABLENAME = "GROUPS";

    /**
     * Properties of entity Groups.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position: the parameter index in bindValues is ordinal + 1,
         * and the cursor index in readEntity is offset + ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, String.class, "groupId", false, "GROUP_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property PortraitUri = new Property(3, String.class, "portraitUri", false, "PORTRAIT_URI");
        public final static Property CreateUserId = new Property(4, String.class, "createUserId", false, "CREATE_USER_ID");
        public final static Property CreatedDate = new Property(5, long.class, "createdDate", false, "CREATED_DATE");
        public final static Property GroupContext = new Property(6, String.class, "groupContext", false, "GROUP_CONTEXT");
        public final static Property InvateConfirm = new Property(7, int.class, "invateConfirm", false, "INVATE_CONFIRM");
        public final static Property CardType = new Property(8, int.class, "cardType", false, "CARD_TYPE");
        /**
         * The three boolean properties map to INTEGER NOT NULL columns holding 1 or 0.
         */
        public final static Property IsTop = new Property(9, boolean.class, "isTop", false, "IS_TOP");
        public final static Property IsNotification = new Property(10, boolean.class, "isNotification", false, "IS_NOTIFICATION");
        public final static Property IsUnRead = new Property(11, boolean.class, "isUnRead", false, "IS_UN_READ");
    }

    public GroupsDao(DaoConfig config) {
        super(config);
    }

    public GroupsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds "IF NOT EXISTS ", so the call does nothing for an existing table;
        // false lets SQLite report the duplicate table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUPS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GROUP_ID\" TEXT," + // 1: groupId
                "\"NAME\" TEXT," + // 2: name
                "\"PORTRAIT_URI\" TEXT," + // 3: portraitUri
                "\"CREATE_USER_ID\" TEXT," + // 4: createUserId
                "\"CREATED_DATE\" INTEGER NOT NULL," + // 5: createdDate
                "\"GROUP_CONTEXT\" TEXT," + // 6: groupContext
                "\"INVATE_CONFIRM\" INTEGER NOT NULL," + // 7: invateConfirm
                "\"CARD_TYPE\" INTEGER NOT NULL," + // 8: cardType
                "\"IS_TOP\" INTEGER NOT NULL," + // 9: isTop
                "\"IS_NOTIFICATION\" INTEGER NOT NULL," + // 10: isNotification
                "\"IS_UN_READ\" INTEGER NOT NULL);"); // 11: isUnRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists false makes SQLite report an error if GROUPS is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUPS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Groups entity) {
        // Null fields skipped below rely on this to end up NULL rather than keep a reused
        // statement's previous value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves the key NULL, so SQLite assigns one on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String portraitUri = entity.getPortraitUri();
        if (portraitUri != null) {
            stmt.bindString(4, portraitUri);
        }
        String createUserId = entity.getCreateUserId();
        if (createUserId != null) {
            stmt.bindString(5, createUserId);
        }
        // createdDate is a primitive long bound as is, so an entity that never set it stores 0.
        stmt.bindLong(6, entity.getCreatedDate());
        String groupContext = entity.getGroupContext();
        if (groupContext != null) {
            stmt.bindString(7, groupContext);
        }
        stmt.bindLong(8, entity.getInvateConfirm());
        stmt.bindLong(9, entity.getCardType());
        // Flags are bound as 1 or 0; for example, isTop true, isNotification false and isUnRead
        // false bind parameters 10, 11 and 12 to 1, 0 and 0.
        stmt.bindLong(10, entity.getIsTop() ? 1L : 0L);
        stmt.bindLong(11, entity.getIsNotification() ? 1L : 0L);
        stmt.bindLong(12, entity.getIsUnRead() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Groups entity) {
        // Wraps the Android statement and delegates, keeping one binding routine for both
        // overloads.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0; a NULL there returns null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Groups readEntity(Cursor cursor, int offset) {
        Groups entity = new Groups();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Groups entity, int offset) {
        // Nullable columns pass through isNull, so NULL maps to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPortraitUri(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreatedDate(cursor.getLong(offset + 5));
        entity.setGroupContext(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setInvateConfirm(cursor.getInt(offset + 7));
        entity.setCardType(cursor.getInt(offset + 8));
        // Column 9 (IS_TOP) is written through setTop, while columns 10 and 11 use
        // setIsNotification and setIsUnRead; any non-zero value reads as true.
        entity.setTop(cursor.getShort(offset + 9) != 0);
        entity.setIsNotification(cursor.getShort(offset + 10) != 0);
        entity.setIsUnRead(cursor.getShort(offset + 11) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Groups entity, long rowId) {
        // Stores the inserted row id in the entity, so hasKey turns true and later updates or
        // deletes use that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Groups entity) {
        // Returns null for a null entity or one without an id.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Groups entity) {
        // Calls getId directly, so the entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True permits AbstractDao update operations for Groups.
        return true;
    }
}
