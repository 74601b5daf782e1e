/*
 * Stores HomeworkTrayTask objects in the homework_tray_tasks table through Room's RoomDatabase.
 * The constructor compiles insert, delete and update adapters plus one shared table-wide DELETE
 * statement, and each write method runs one of them inside its own transaction. The typed insert,
 * update and delete forward to insertTask, updateTask and deleteTask. Reads rebuild tasks with the
 * no-argument constructor and setters, either one row by _id or every row in a caller-chosen
 * order. The entity's id is the _id key that the delete and update adapters match on.
 */
package app.db.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import uk.co.pelrevan.android.db.entities.HomeworkTrayTask;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HomeworkTrayTaskDao implements HomeworkTrayDao  {
    // Database handle shared by the adapters and the clear statement; each write opens and closes
    // its transaction on it.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfHomeworkTrayTask;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfHomeworkTrayTask;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfHomeworkTrayTask;

    // One compiled statement reused by clear, which acquires and releases it around each run.
    private final SharedSQLiteStatement __preparedStmtOfClear;

    public HomeworkTrayTaskDao(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHomeworkTrayTask = new EntityInsertionAdapter<HomeworkTrayTask>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // Unlike the mark and reminder inserts, _id is bound as given with no nullif, so
                // an id of 0 is stored as 0 and OR REPLACE overwrites any row already holding that
                // key.
                return "INSERT OR REPLACE INTO `homework_tray_tasks` (`_id`,`description`,`cached_at`,`attachment_ids`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                @NonNull final HomeworkTrayTask entity) {
                // Bind positions follow the INSERT column order: _id, description, cached_at, then
                // attachment_ids.
                statement.bindLong(1, entity.getId());
                if (entity.getDescription() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getDescription());
                }
                statement.bindLong(3, entity.getCachedAt());
                // Attachment ids are held as one string column; a null value is stored as SQL
                // NULL.
                if (entity.getMAttachmentIds() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getMAttachmentIds());
                }
            }
        };
        this.__deletionAdapterOfHomeworkTrayTask = new EntityDeletionOrUpdateAdapter<HomeworkTrayTask>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // Only the id is bound, so the other fields of the passed task do not affect which
                // row is deleted.
                return "DELETE FROM `homework_tray_tasks` WHERE `_id` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                @NonNull final HomeworkTrayTask entity) {
                statement.bindLong(1, entity.getId());
            }
        };
        this.__updateAdapterOfHomeworkTrayTask = new EntityDeletionOrUpdateAdapter<HomeworkTrayTask>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // Five parameters: four column values, then the _id for the WHERE clause.
                return "UPDATE OR ABORT `homework_tray_tasks` SET `_id` = ?,`description` = ?,`cached_at` = ?,`attachment_ids` = ? WHERE `_id` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                @NonNull final HomeworkTrayTask entity) {
                statement.bindLong(1, entity.getId());
                if (entity.getDescription() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getDescription());
                }
                statement.bindLong(3, entity.getCachedAt());
                if (entity.getMAttachmentIds() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getMAttachmentIds());
                }
                // The same id fills position 1 and the WHERE clause, so the row keeps its key; a
                // task whose id matches no row updates nothing.
                statement.bindLong(5, entity.getId());
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM homework_tray_tasks";
                return _query;
            }
        };
    }

    @Override
    public long insert(HomeworkTrayTask task) {
        // The parameter is already typed as HomeworkTrayTask, so no cast is needed before
        // delegating.
        return insertTask(task);
    }

    @Override
    public void update(HomeworkTrayTask task) {
        updateTask(task);
    }

    @Override
    public void delete(HomeworkTrayTask task) {
        deleteTask(task);
    }

    // Returns the immutable shared empty list from Collections.emptyList.
    @NonNull
    public static List<Object> emptyList() {
        return Collections.emptyList();
    }

    public long insertTask(final HomeworkTrayTask task) {
        // Room check that this blocking call is not made from inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the insert back.
        __db.beginTransaction();
        try {
            final long _result = __insertionAdapterOfHomeworkTrayTask.insertAndReturnId(task);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    public void deleteTask(final HomeworkTrayTask task) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the deleted-row count, which is dropped here.
            __deletionAdapterOfHomeworkTrayTask.handle(task);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    public void updateTask(final HomeworkTrayTask task) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The updated-row count from handle is likewise dropped.
            __updateAdapterOfHomeworkTrayTask.handle(task);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public HomeworkTrayTask findById(final long id) {
        final String _sql = "SELECT * FROM homework_tray_tasks WHERE _id = ? LIMIT 1";
        // Pooled query with one argument; it is released in the finally block after the cursor
        // closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // getColumnIndexOrThrow throws if the table lacks any of these four columns.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
            final int _cursorIndexOfMAttachmentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_ids");
            final HomeworkTrayTask _result;
            // No row for the id makes moveToFirst false, and null is returned.
            if (_cursor.moveToFirst()) {
                // Built with the no-argument constructor and filled by setters, so the fields not
                // set below keep the constructor's defaults.
                _result = new HomeworkTrayTask();
                _result.setId(_cursor.getLong(_cursorIndexOfId));
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _result.setDescription(null);
                } else {
                    _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
                }
                _result.setCachedAt(_cursor.getLong(_cursorIndexOfCachedAt));
                if (_cursor.isNull(_cursorIndexOfMAttachmentIds)) {
                    _result.setMAttachmentIds(null);
                } else {
                    _result.setMAttachmentIds(_cursor.getString(_cursorIndexOfMAttachmentIds));
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void clear() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction begins and released in the outer
        // finally, even if the delete or commit fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfClear.release(_stmt);
        }
    }

    @Override
    public List<HomeworkTrayTask> getAllSorted(final String sortBy) {
        // sortBy is inserted as raw SQL after ORDER BY, so it must be a valid ordering clause such
        // as cached_at DESC; an empty or malformed value makes the query fail when it runs.
        final String _sql = "SELECT * FROM homework_tray_tasks ORDER BY " + sortBy;
        // Zero arguments are declared because the sort text is part of the SQL string rather than
        // a placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
            final int _cursorIndexOfMAttachmentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_ids");
            // Pre-sized from the row count; an empty table yields an empty list, never null.
            final List<HomeworkTrayTask> _result = new ArrayList<HomeworkTrayTask>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final HomeworkTrayTask _item;
                _item = new HomeworkTrayTask();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _item.setDescription(null);
                } else {
                    _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
                }
                _item.setCachedAt(_cursor.getLong(_cursorIndexOfCachedAt));
                if (_cursor.isNull(_cursorIndexOfMAttachmentIds)) {
                    _item.setMAttachmentIds(null);
                } else {
                    _item.setMAttachmentIds(_cursor.getString(_cursorIndexOfMAttachmentIds));
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            // Cursor first, then the pooled query, on both success and failure.
            _cursor.close();
            _statement.release();
        }
    }
}
