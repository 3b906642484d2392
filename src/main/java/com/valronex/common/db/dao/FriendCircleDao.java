/*
 * Maps FriendCircle objects onto the FRIEND_CIRCLE table, which has a generated key, seven
 * optional text columns, a read flag and a time value. AbstractDao calls bindValues to fill insert
 * and update statements, readKey and readEntity to rebuild objects from a cursor, and
 * updateKeyAfterInsert to copy the new row id back. createTable, the bind slots (ordinal plus one)
 * and the cursor reads (offset plus ordinal) all share the column order set by the Properties
 * ordinals. Adding or moving a column therefore means changing all of them together.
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

import com.valronex.common.db.module.FriendCircle;

/**
 * DAO for table "FRIEND_CIRCLE".
 */
public class FriendCircleDao extends AbstractDao<FriendCircle, Long> {

    public static final String TABLENAME = "FRIEND_CIRCLE";

    /**
     * Properties of entity FriendCircle.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are the ordinal, Java type, field name, primary-key flag and column
         * name; QueryBuilder conditions refer to these constants.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property CircleId = new Property(2, String.class, "circleId", false, "CIRCLE_ID");
        public final static Property CommentUserId = new Property(3, String.class, "commentUserId", false, "COMMENT_USER_ID");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property CommentContent = new Property(6, String.class, "commentContent", false, "COMMENT_CONTENT");
        public final static Property FileUrl = new Property(7, String.class, "fileUrl", false, "FILE_URL");
        /**
         * IsRead is a boolean in Java but is stored in an INTEGER column as 0 or 1.
         */
        public final static Property IsRead = new Property(8, boolean.class, "isRead", false, "IS_READ");
        /**
         * Time uses a primitive long, so its column is NOT NULL and is always written.
         */
        public final static Property Time = new Property(9, long.class, "time", false, "TIME");
    }

    public FriendCircleDao(DaoConfig config) {
        super(config);
    }

    public FriendCircleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TYPE is stored as TEXT here, matching its String property.
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND_CIRCLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"CIRCLE_ID\" TEXT," + // 2: circleId
                "\"COMMENT_USER_ID\" TEXT," + // 3: commentUserId
                "\"TYPE\" TEXT," + // 4: type
                "\"CONTENT\" TEXT," + // 5: content
                "\"COMMENT_CONTENT\" TEXT," + // 6: commentContent
                "\"FILE_URL\" TEXT," + // 7: fileUrl
                "\"IS_READ\" INTEGER NOT NULL," + // 8: isRead
                "\"TIME\" INTEGER NOT NULL);"); // 9: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND_CIRCLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FriendCircle entity) {
        // Clearing first leaves every slot NULL until it is bound, so the null checks below store
        // a null simply by skipping the bind.
        stmt.clearBindings();
        Long id = entity.getId();
        // Without an id, the key slot stays NULL and SQLite assigns a fresh key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String circleId = entity.getCircleId();
        if (circleId != null) {
            stmt.bindString(3, circleId);
        }
        String commentUserId = entity.getCommentUserId();
        if (commentUserId != null) {
            stmt.bindString(4, commentUserId);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
        String commentContent = entity.getCommentContent();
        if (commentContent != null) {
            stmt.bindString(7, commentContent);
        }
        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(8, fileUrl);
        }
        // true binds 1 and false binds 0, in slot 9 for ordinal 8.
        stmt.bindLong(9, entity.getIsRead() ? 1L : 0L);
        // Time is bound as given; this code attaches no unit or meaning to it.
        stmt.bindLong(10, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FriendCircle entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the key column is NULL, otherwise the stored key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FriendCircle readEntity(Cursor cursor, int offset) {
        FriendCircle entity = new FriendCircle();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FriendCircle entity, int offset) {
        // Each read uses offset plus the ordinal, so offset lets the row come from a query where
        // these columns follow other ones.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCircleId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCommentUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCommentContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFileUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Any non-zero stored value reads back as true, so 1 gives true and 0 gives false.
        entity.setIsRead(cursor.getShort(offset + 8) != 0);
        entity.setTime(cursor.getLong(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(FriendCircle entity, long rowId) {
        // Copies the new row id into the entity so it can be updated or deleted by key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FriendCircle entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(FriendCircle entity) {
        // Needs a non-null entity, unlike getKey, which returns null for null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
