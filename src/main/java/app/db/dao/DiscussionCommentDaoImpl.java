/*
 * Stores and reads DiscussionComment rows in the discussion_comments table through Room. The
 * constructor builds four reusable statements tied to the given database: an insert-or-replace, a
 * delete by _id, an update by _id and a delete of every row. Each single-entity write runs its
 * statement in its own transaction and commits only if the statement returns normally. The two
 * queries copy every column of each cursor row back onto a new DiscussionComment through its
 * setters. The Object-typed insert, update and delete overrides cast and forward to the typed
 * methods, so they accept only DiscussionComment values.
 */
package app.db.dao;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.pelrevan.android.db.entities.DiscussionComment;

public final class DiscussionCommentDaoImpl implements DiscussionCommentDao {
    /**
     * Shared by every method here; all statements, queries and transactions run against this
     * database.
     */
    private final RoomDatabase database;
    /**
     * Each adapter compiles its SQL from createQuery and reuses it; per call, bind fills the
     * placeholders from one entity.
     */
    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    private final SharedSQLiteStatement deleteAllAdapter;

    public DiscussionCommentDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // OR REPLACE means an insert whose _id is already present removes the old row and
                // writes this one, so insertComment acts as an upsert keyed on _id.
                return "INSERT OR REPLACE INTO `discussion_comments` (`_id`,`message`,`created_at`,`user_id`,`user_type`,`user_title`,`user_forename`,`user_surname`,`user_avatar`,`attachment_ids`,`commentable_id`,`commentable_type`,`is_deleted`,`is_offline`,`cached_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object value) {
                // Room calls this untyped overload; the cast means any value that is not a
                // DiscussionComment throws ClassCastException before anything is bound.
                bind(stmt, (DiscussionComment) value);
            }

            protected void bind(SupportSQLiteStatement stmt, DiscussionComment value) {
                // Placeholder indexes are 1-based and follow the column list in createQuery, so
                // adding or reordering a column means changing the SQL and every bind call
                // together.
                stmt.bindLong(1, value.getId());
                stmt.bindString(2, value.getMessage());
                stmt.bindLong(3, value.getCreatedAtInternal());
                stmt.bindLong(4, value.getUserId());
                stmt.bindString(5, value.getUserType());
                stmt.bindString(6, value.getUserTitle());
                stmt.bindString(7, value.getUserForename());
                stmt.bindString(8, value.getUserSurname());
                stmt.bindString(9, value.getUserAvatarInternal());
                // When the getter returns null, attachment_ids is bound as SQL NULL; the queries
                // map NULL back to null through isNull, so an absent value round-trips as null.
                if (value.getAttachmentIdsInternal() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getAttachmentIdsInternal());
                }

                stmt.bindLong(11, value.getCommentableId());
                stmt.bindString(12, value.getCommentableType());
                // Booleans are stored as the integers 1 and 0; the queries read any nonzero value
                // back as true.
                stmt.bindLong(13, value.isDeleted() ? 1L : 0L);
                stmt.bindLong(14, value.isOffline() ? 1L : 0L);
                stmt.bindLong(15, value.getCachedAt());
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                // Only _id picks the row to delete; the entity's other fields play no part.
                return "DELETE FROM `discussion_comments` WHERE `_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object value) {
                bind(stmt, (DiscussionComment) value);
            }

            protected void bind(SupportSQLiteStatement stmt, DiscussionComment value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint failure throw from this statement, so the caller
                // skips setTransactionSuccessful and endTransaction rolls back. If no row has the
                // entity's _id, nothing changes and nothing is thrown.
                return "UPDATE OR ABORT `discussion_comments` SET `_id` = ?,`message` = ?,`created_at` = ?,`user_id` = ?,`user_type` = ?,`user_title` = ?,`user_forename` = ?,`user_surname` = ?,`user_avatar` = ?,`attachment_ids` = ?,`commentable_id` = ?,`commentable_type` = ?,`is_deleted` = ?,`is_offline` = ?,`cached_at` = ? WHERE `_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object value) {
                bind(stmt, (DiscussionComment) value);
            }

            protected void bind(SupportSQLiteStatement stmt, DiscussionComment value) {
                stmt.bindLong(1, value.getId());
                stmt.bindString(2, value.getMessage());
                stmt.bindLong(3, value.getCreatedAtInternal());
                stmt.bindLong(4, value.getUserId());
                stmt.bindString(5, value.getUserType());
                stmt.bindString(6, value.getUserTitle());
                stmt.bindString(7, value.getUserForename());
                stmt.bindString(8, value.getUserSurname());
                stmt.bindString(9, value.getUserAvatarInternal());
                if (value.getAttachmentIdsInternal() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getAttachmentIdsInternal());
                }

                stmt.bindLong(11, value.getCommentableId());
                stmt.bindString(12, value.getCommentableType());
                stmt.bindLong(13, value.isDeleted() ? 1L : 0L);
                stmt.bindLong(14, value.isOffline() ? 1L : 0L);
                stmt.bindLong(15, value.getCachedAt());
                // Placeholder 16 is the WHERE key. The same id also fills SET _id at placeholder
                // 1, so the matched row keeps its key; for example id 42 binds 42 at both
                // positions.
                stmt.bindLong(16, value.getId());
            }
        };
        this.deleteAllAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Has no WHERE clause, so it empties the whole table.
                return "DELETE FROM discussion_comments";
            }
        };
    }

    public long insertComment(DiscussionComment entity) {
        // Room check that this blocking call is not made from inside a coroutine-based
        // transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        long rowId;
        try {
            // Returns the row id reported by SQLite for the written row.
            rowId = this.insertionAdapter.insertAndReturnId(entity);
            // Success is marked before endTransaction so the insert commits; if the insert throws,
            // this line is skipped and endTransaction rolls back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return rowId;
    }

    public void deleteComment(DiscussionComment entity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            // Runs the delete for this entity's _id; an id with no row deletes nothing and does
            // not throw.
            this.deletionAdapter.handle(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    public void updateComment(DiscussionComment entity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            // Writes every column of the row matching the entity's _id, within this method's own
            // transaction.
            this.updateAdapter.handle(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public void update(Object entity) {
        // The cast means passing any other entity type throws ClassCastException before any
        // database work starts.
        updateComment((DiscussionComment) entity);
    }

    @Override
    public void delete(Object entity) {
        deleteComment((DiscussionComment) entity);
    }

    @Override
    public long insert(Object entity) {
        return insertComment((DiscussionComment) entity);
    }

    @Override
    public DiscussionComment findById(long id) {
        // The second argument is the number of bind arguments; the query object comes from Room's
        // pool and must be released, which the finally block does.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM discussion_comments WHERE _id = ? LIMIT 1", 1);
        int _argIndex = 0;
        ++_argIndex;
        _statement.bindLong(_argIndex, id);
        this.database.assertNotSuspendingTransaction();

        DiscussionComment comment;
        // No cancellation signal is passed, so the query runs to completion on the calling thread.
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

        try {
            // Indexes are looked up before any row is read, so a missing column throws
            // IllegalArgumentException even when no comment matches.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
            int _cursorIndexOfUserTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "user_title");
            int _cursorIndexOfUserForename = CursorUtil.getColumnIndexOrThrow(_cursor, "user_forename");
            int _cursorIndexOfUserSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "user_surname");
            int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "user_avatar");
            int _cursorIndexOfAttachmentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_ids");
            int _cursorIndexOfCommentableId = CursorUtil.getColumnIndexOrThrow(_cursor, "commentable_id");
            int _cursorIndexOfCommentableType = CursorUtil.getColumnIndexOrThrow(_cursor, "commentable_type");
            int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
            int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "is_offline");
            int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
            // LIMIT 1 yields at most one row; an empty cursor makes the method return null rather
            // than throw.
            if (_cursor.moveToFirst()) {
                DiscussionComment _result = new DiscussionComment();
                _result.setId(_cursor.getLong(_cursorIndexOfId));
                _result.setMessage(_cursor.getString(_cursorIndexOfMessage));
                _result.setCreatedAtInternal(_cursor.getLong(_cursorIndexOfCreatedAt));
                _result.setUserId(_cursor.getLong(_cursorIndexOfUserId));
                _result.setUserType(_cursor.getString(_cursorIndexOfUserType));
                _result.setUserTitle(_cursor.getString(_cursorIndexOfUserTitle));
                _result.setUserForename(_cursor.getString(_cursorIndexOfUserForename));
                _result.setUserSurname(_cursor.getString(_cursorIndexOfUserSurname));
                _result.setUserAvatarInternal(_cursor.getString(_cursorIndexOfUserAvatar));
                _result.setAttachmentIdsInternal(_cursor.isNull(_cursorIndexOfAttachmentIds) ? null : _cursor.getString(_cursorIndexOfAttachmentIds));
                _result.setCommentableId(_cursor.getLong(_cursorIndexOfCommentableId));
                _result.setCommentableType(_cursor.getString(_cursorIndexOfCommentableType));
                _result.setDeleted(_cursor.getInt(_cursorIndexOfIsDeleted) != 0);
                _result.setOffline(_cursor.getInt(_cursorIndexOfIsOffline) != 0);
                _result.setCachedAt(_cursor.getLong(_cursorIndexOfCachedAt));
                comment = _result;
            } else comment = null;

            return comment;
        } finally {
            // The cursor is closed before the query object returns to the pool, on both the return
            // and the exception paths.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Example: the clause "created_at DESC" runs SELECT * FROM discussion_comments ORDER BY
     * created_at DESC with zero bind arguments. An empty clause leaves ORDER BY without a term,
     * which SQLite rejects as a syntax error.
     */
    @Override
    public List getAllOrdered(String orderByClause) {
        // The clause is placed into the SQL text, because a bound value would make ORDER BY sort
        // by a constant string rather than by a column with that name.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM discussion_comments ORDER BY " + orderByClause, 0);
        int _argIndex = 0;
        ++_argIndex;
        this.database.assertNotSuspendingTransaction();

        List comments;
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
            int _cursorIndexOfUserTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "user_title");
            int _cursorIndexOfUserForename = CursorUtil.getColumnIndexOrThrow(_cursor, "user_forename");
            int _cursorIndexOfUserSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "user_surname");
            int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "user_avatar");
            int _cursorIndexOfAttachmentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_ids");
            int _cursorIndexOfCommentableId = CursorUtil.getColumnIndexOrThrow(_cursor, "commentable_id");
            int _cursorIndexOfCommentableType = CursorUtil.getColumnIndexOrThrow(_cursor, "commentable_type");
            int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
            int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "is_offline");
            int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
            // Sized to the row count; the list is empty, not null, when the table has no rows, and
            // it keeps the order set by the clause.
            List _result = new ArrayList(_cursor.getCount());

            while (_cursor.moveToNext()) {
                DiscussionComment _item = new DiscussionComment();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
                _item.setCreatedAtInternal(_cursor.getLong(_cursorIndexOfCreatedAt));
                _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
                _item.setUserType(_cursor.getString(_cursorIndexOfUserType));
                _item.setUserTitle(_cursor.getString(_cursorIndexOfUserTitle));
                _item.setUserForename(_cursor.getString(_cursorIndexOfUserForename));
                _item.setUserSurname(_cursor.getString(_cursorIndexOfUserSurname));
                _item.setUserAvatarInternal(_cursor.getString(_cursorIndexOfUserAvatar));
                _item.setAttachmentIdsInternal(_cursor.isNull(_cursorIndexOfAttachmentIds) ? null : _cursor.getString(_cursorIndexOfAttachmentIds));
                _item.setCommentableId(_cursor.getLong(_cursorIndexOfCommentableId));
                _item.setCommentableType(_cursor.getString(_cursorIndexOfCommentableType));
                _item.setDeleted(_cursor.getInt(_cursorIndexOfIsDeleted) != 0);
                _item.setOffline(_cursor.getInt(_cursorIndexOfIsOffline) != 0);
                _item.setCachedAt(_cursor.getLong(_cursorIndexOfCachedAt));
                _result.add(_item);
            }

            comments = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return comments;
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is acquired outside the transaction and released in the outer
        // finally, so it goes back to Room even if the delete or the commit throws.
        SupportSQLiteStatement sqLiteStatement = deleteAllAdapter.acquire();

        try {
            this.database.beginTransaction();

            try {
                // The count of deleted rows that this returns is discarded.
                sqLiteStatement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteAllAdapter.release(sqLiteStatement);
        }
    }

    /**
     * Returns the shared immutable empty list, so callers cannot add to it.
     */
    public static List emptyList() {
        return Collections.emptyList();
    }
}
