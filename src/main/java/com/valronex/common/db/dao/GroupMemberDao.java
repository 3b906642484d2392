/*
 * Converts GroupMember objects to and from rows of GROUP_MEMBER for greenDAO's AbstractDao, which
 * drives binding on insert or update, reading on load, and key handling. Every field except
 * isManager is bound only when non-null and read back through an isNull check. isManager, an int
 * in a NOT NULL column, is always bound and read directly. Positions must agree across Properties,
 * createTable, bindValues and readEntity.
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

import com.valronex.common.db.module.GroupMember;

/**
 * DAO for table "GROUP_MEMBER".
 */
public class GroupMemberDao extends AbstractDao<GroupMember, Long> {

    public static final String TABLENAME = "GROUP_MEMBER";

    /**
     * Properties of entity GroupMember.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 10 follow the column order of createTable. bindValues uses ordinal + 1 and
         * readEntity uses offset + ordinal, so a new column must be appended or all three shifted
         * together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property GroupRemarkName = new Property(3, String.class, "groupRemarkName", false, "GROUP_REMARK_NAME");
        public final static Property PortraitUri = new Property(4, String.class, "portraitUri", false, "PORTRAIT_URI");
        public final static Property GroupId = new Property(5, String.class, "groupId", false, "GROUP_ID");
        public final static Property Sex = new Property(6, String.class, "sex", false, "SEX");
        public final static Property Area = new Property(7, String.class, "area", false, "AREA");
        public final static Property Autograph = new Property(8, String.class, "autograph", false, "AUTOGRAPH");
        public final static Property IsManager = new Property(9, int.class, "isManager", false, "IS_MANAGER");
        public final static Property GroupHeadImage = new Property(10, String.class, "groupHeadImage", false, "GROUP_HEAD_IMAGE");
    }

    public GroupMemberDao(DaoConfig config) {
        super(config);
    }

    public GroupMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // True gives "CREATE TABLE IF NOT EXISTS \"GROUP_MEMBER\" (...)", which does nothing when
        // the table exists; false makes SQLite report an error in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_MEMBER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"NAME\" TEXT," + // 2: name
                "\"GROUP_REMARK_NAME\" TEXT," + // 3: groupRemarkName
                "\"PORTRAIT_URI\" TEXT," + // 4: portraitUri
                "\"GROUP_ID\" TEXT," + // 5: groupId
                "\"SEX\" TEXT," + // 6: sex
                "\"AREA\" TEXT," + // 7: area
                "\"AUTOGRAPH\" TEXT," + // 8: autograph
                "\"IS_MANAGER\" INTEGER NOT NULL," + // 9: isManager
                "\"GROUP_HEAD_IMAGE\" TEXT);"); // 10: groupHeadImage
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true turns dropping an absent table into a no-op instead of an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_MEMBER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupMember entity) {
        // Needed because null fields are skipped. Without it, a reused statement could keep the
        // previous entity's value in that position instead of NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // When id is null, parameter 1 stays NULL and SQLite assigns the row id on insert.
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
        String groupRemarkName = entity.getGroupRemarkName();
        if (groupRemarkName != null) {
            stmt.bindString(4, groupRemarkName);
        }
        String portraitUri = entity.getPortraitUri();
        if (portraitUri != null) {
            stmt.bindString(5, portraitUri);
        }
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(6, groupId);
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
        // isManager is an int bound unconditionally as a long; a value of 0 is stored as 0, not
        // NULL.
        stmt.bindLong(10, entity.getIsManager());
        String groupHeadImage = entity.getGroupHeadImage();
        if (groupHeadImage != null) {
            stmt.bindString(11, groupHeadImage);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupMember entity) {
        // Adapts the Android statement to the DatabaseStatement overload, so the column binding
        // exists once.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. The key sits at offset + 0,
        // and a NULL there returns null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GroupMember readEntity(Cursor cursor, int offset) {
        GroupMember entity = new GroupMember();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupMember entity, int offset) {
        // Each nullable column is tested with isNull, so a NULL cell maps to null in the entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupRemarkName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPortraitUri(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGroupId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSex(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setArea(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAutograph(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Read straight with getInt, matching the NOT NULL column.
        entity.setIsManager(cursor.getInt(offset + 9));
        entity.setGroupHeadImage(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(GroupMember entity, long rowId) {
        // Puts the new row id on the entity after insert, so hasKey returns true and updates
        // target that row; for example, rowId 7 makes getId() return 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupMember entity) {
        // Returns null for a null entity or an unsaved one.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(GroupMember entity) {
        // Throws on a null entity because it calls getId directly; getKey is the null-safe
        // variant.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets AbstractDao run update operations for GroupMember.
        return true;
    }
}
