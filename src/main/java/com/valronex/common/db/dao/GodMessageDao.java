/*
 * Maps GodMessage objects to rows of the GOD_MESSAGE table and back for greenDAO's AbstractDao,
 * which calls these overrides when it inserts, loads, updates and keys entities. One column order
 * ties it all together: the Property ordinals, the column list in createTable, the parameter
 * positions in bindValues (ordinal + 1) and the cursor positions in readEntity (offset + ordinal).
 * The row id SQLite assigns on insert comes back into the entity through updateKeyAfterInsert.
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

import com.valronex.common.db.module.GodMessage;

/**
 * DAO for table "GOD_MESSAGE".
 */
public class GodMessageDao extends AbstractDao<GodMessage, Long> {

    public static final String TABLENAME = "GOD_MESSAGE";

    /**
     * Properties of entity GodMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name. The
         * ordinal must equal the column's position in createTable, so reordering or inserting a
         * property means shifting the indexes in bindValues and readEntity as well.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property GodId = new Property(2, String.class, "godId", false, "GOD_ID");
        /**
         * Type is a primitive int, so its column is NOT NULL and the value is bound and read with
         * no null check, unlike the Long and String properties.
         */
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Context = new Property(4, String.class, "context", false, "CONTEXT");
        public final static Property FileUrl = new Property(5, String.class, "fileUrl", false, "FILE_URL");
        public final static Property IsRead = new Property(6, boolean.class, "isRead", false, "IS_READ");
        public final static Property Time = new Property(7, long.class, "time", false, "TIME");
        public final static Property CommentContent = new Property(8, String.class, "commentContent", false, "COMMENT_CONTENT");
        public final static Property CommentId = new Property(9, String.class, "commentId", false, "COMMENT_ID");
        public final static Property GodCommentImgUrl = new Property(10, String.class, "godCommentImgUrl", false, "GOD_COMMENT_IMG_URL");
        public final static Property GodCommentName = new Property(11, String.class, "godCommentName", false, "GOD_COMMENT_NAME");
        public final static Property FromUserId = new Property(12, String.class, "fromUserId", false, "FROM_USER_ID");
    }

    public GodMessageDao(DaoConfig config) {
        super(config);
    }

    public GodMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL starts "CREATE TABLE IF NOT EXISTS \"GOD_MESSAGE\"" and
        // does nothing on an existing table. With false, SQLite reports an error if the table is
        // already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GOD_MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"GOD_ID\" TEXT," + // 2: godId
                "\"TYPE\" INTEGER NOT NULL," + // 3: type
                "\"CONTEXT\" TEXT," + // 4: context
                "\"FILE_URL\" TEXT," + // 5: fileUrl
                "\"IS_READ\" INTEGER NOT NULL," + // 6: isRead
                "\"TIME\" INTEGER NOT NULL," + // 7: time
                "\"COMMENT_CONTENT\" TEXT," + // 8: commentContent
                "\"COMMENT_ID\" TEXT," + // 9: commentId
                "\"GOD_COMMENT_IMG_URL\" TEXT," + // 10: godCommentImgUrl
                "\"GOD_COMMENT_NAME\" TEXT," + // 11: godCommentName
                "\"FROM_USER_ID\" TEXT);"); // 12: fromUserId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite reports an error when the table is absent; true makes the
        // drop a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GOD_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GodMessage entity) {
        // Null fields are skipped below rather than bound, so clearing first is what makes them go
        // in as NULL instead of keeping a value left on a reused statement from the previous
        // entity.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so on insert SQLite picks the next AUTOINCREMENT
        // row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String godId = entity.getGodId();
        if (godId != null) {
            stmt.bindString(3, godId);
        }
        stmt.bindLong(4, entity.getType());
        String context = entity.getContext();
        if (context != null) {
            stmt.bindString(5, context);
        }
        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(6, fileUrl);
        }
        stmt.bindLong(7, entity.getIsRead() ? 1L : 0L);
        stmt.bindLong(8, entity.getTime());
        String commentContent = entity.getCommentContent();
        if (commentContent != null) {
            stmt.bindString(9, commentContent);
        }
        String commentId = entity.getCommentId();
        if (commentId != null) {
            stmt.bindString(10, commentId);
        }
        String godCommentImgUrl = entity.getGodCommentImgUrl();
        if (godCommentImgUrl != null) {
            stmt.bindString(11, godCommentImgUrl);
        }
        String godCommentName = entity.getGodCommentName();
        if (godCommentName != null) {
            stmt.bindString(12, godCommentName);
        }
        String fromUserId = entity.getFromUserId();
        if (fromUserId != null) {
            stmt.bindString(13, fromUserId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GodMessage entity) {
        // Wraps the raw Android statement and delegates, so both overloads share one binding
        // routine and a column change is made only once.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block, shifted by offset; a NULL
        // _id yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GodMessage readEntity(Cursor cursor, int offset) {
        GodMessage entity = new GodMessage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GodMessage entity, int offset) {
        // Nullable columns go through isNull first, so a NULL cell becomes a Java null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGodId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setContext(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any non-zero value reads as true, so the 1 written for isRead by bindValues comes back
        // as true and 0 as false.
        entity.setIsRead(cursor.getShort(offset + 6) != 0);
        entity.setTime(cursor.getLong(offset + 7));
        entity.setCommentContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCommentId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setGodCommentImgUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setGodCommentName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFromUserId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(GodMessage entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so getKey and hasKey see it and later
        // updates or deletes reach the same row. In a freshly created table the first insert gives
        // rowId 1, and id becomes 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GodMessage entity) {
        // Null-safe: a null entity and a not-yet-inserted one both give null.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(GodMessage entity) {
        // Unlike getKey, this needs a non-null entity; it turns true once an insert or the caller
        // has set the id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
