/*
 * Stores ReminderInstance objects in the reminder_instances table through Room's RoomDatabase. The
 * constructor compiles insert, delete and update adapters plus one shared table-wide DELETE
 * statement, and each write method wraps one of them in its own transaction. The Object-typed
 * insert, update and delete cast their argument and forward to insertInstance, updateInstance and
 * deleteInstance. Booleans are written as 1 or 0 and read back as true for any nonzero value. Both
 * reads pass all nine columns to the ReminderInstance constructor, either for one row by _id or
 * for every row in a caller-chosen order.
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
import uk.co.pelrevan.android.db.entities.ReminderInstance;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReminderInstanceDao2 implements ReminderInstanceDao {
    // Database handle shared by the adapters and the clear statement; each write opens and closes
    // its transaction on it.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfReminderInstance;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfReminderInstance;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfReminderInstance;

    // One compiled statement reused by clear, which acquires and releases it around each run.
    private final SharedSQLiteStatement __preparedStmtOfClear;

    public ReminderInstanceDao2(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfReminderInstance = new EntityInsertionAdapter<ReminderInstance>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL so the database assigns the _id for a
                // new reminder instance; a nonzero id is written as given, and OR REPLACE replaces
                // a conflicting row.
                return "INSERT OR REPLACE INTO `reminder_instances` (`_id`,`completed`,`assignment_id`,`assignment_type`,`reminder_id`,`is_shown`,`cached_at`,`message`,`reminder_instance_date_millis`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                @NonNull final ReminderInstance entity) {
                // Bind positions 1 to 9 follow the INSERT column order exactly.
                statement.bindLong(1, entity.getId());
                final int _tmp;
                // The completed flag is stored as the integer 1 or 0, for example true becomes 1.
                _tmp = entity.isCompleted() ? 1 : 0;
                statement.bindLong(2, _tmp);
                statement.bindLong(3, entity.getAssignmentId());
                // The assignment type and message are bound with bindString and no null branch, so
                // both getters must return non-null values for the insert to bind.
                statement.bindString(4, entity.getAssignmentType());
                statement.bindLong(5, entity.getReminderId());
                final int _tmp_1;
                // The shown flag is encoded as 1 or 0 in the same way.
                _tmp_1 = entity.isShown() ? 1 : 0;
                statement.bindLong(6, _tmp_1);
                statement.bindLong(7, entity.getCachedAt());
                statement.bindString(8, entity.getMMessage());
                statement.bindLong(9, entity.getMReminderInstanceDateMillis());
            }
        };
        this.__deletionAdapterOfReminderInstance = new EntityDeletionOrUpdateAdapter<ReminderInstance>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // Only the id is bound, so the other fields of the passed instance do not affect
                // which row is deleted.
                return "DELETE FROM `reminder_instances` WHERE `_id` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                @NonNull final ReminderInstance entity) {
                statement.bindLong(1, entity.getId());
            }
        };
        this.__updateAdapterOfReminderInstance = new EntityDeletionOrUpdateAdapter<ReminderInstance>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // Ten parameters: nine column values, then the _id for the WHERE clause.
                return "UPDATE OR ABORT `reminder_instances` SET `_id` = ?,`completed` = ?,`assignment_id` = ?,`assignment_type` = ?,`reminder_id` = ?,`is_shown` = ?,`cached_at` = ?,`message` = ?,`reminder_instance_date_millis` = ? WHERE `_id` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                @NonNull final ReminderInstance entity) {
                statement.bindLong(1, entity.getId());
                final int _tmp;
                _tmp = entity.isCompleted() ? 1 : 0;
                statement.bindLong(2, _tmp);
                statement.bindLong(3, entity.getAssignmentId());
                statement.bindString(4, entity.getAssignmentType());
                statement.bindLong(5, entity.getReminderId());
                final int _tmp_1;
                _tmp_1 = entity.isShown() ? 1 : 0;
                statement.bindLong(6, _tmp_1);
                statement.bindLong(7, entity.getCachedAt());
                statement.bindString(8, entity.getMMessage());
                statement.bindLong(9, entity.getMReminderInstanceDateMillis());
                // The same id fills position 1 and the WHERE clause, so the row keeps its key; an
                // instance with no matching row updates nothing.
                statement.bindLong(10, entity.getId());
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM reminder_instances";
                return _query;
            }
        };
    }

    @Override
    public long insert(Object instance) {
        // The argument must be a ReminderInstance; any other type fails the cast with a
        // ClassCastException before the database is touched.
        return insertInstance((ReminderInstance) instance);
    }

    @Override
    public void update(Object instance) {
        updateInstance((ReminderInstance) instance);
    }

    @Override
    public void delete(Object instance) {
        deleteInstance((ReminderInstance) instance);
    }

    // Returns the immutable shared empty list from Collections.emptyList.
    @NonNull
    public static List<Object> emptyList() {
        return Collections.emptyList();
    }

    public long insertInstance(final ReminderInstance instance) {
        // Room check that this blocking call is not made from inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the insert back.
        __db.beginTransaction();
        try {
            // Returns the row id written, which for an instance passed with id 0 is the _id the
            // database assigned.
            final long _result = __insertionAdapterOfReminderInstance.insertAndReturnId(instance);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    public void deleteInstance(final ReminderInstance instance) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the deleted-row count, which is dropped here.
            __deletionAdapterOfReminderInstance.handle(instance);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    public void updateInstance(final ReminderInstance instance) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The updated-row count from handle is likewise dropped.
            __updateAdapterOfReminderInstance.handle(instance);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public ReminderInstance findById(final long id) {
        final String _sql = "SELECT * FROM reminder_instances WHERE _id = ? LIMIT 1";
        // Pooled query with one argument; it is released in the finally block after the cursor
        // closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // getColumnIndexOrThrow throws if any of the nine columns is missing from the result.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
            final int _cursorIndexOfAssignmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_id");
            final int _cursorIndexOfAssignmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_type");
            final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "reminder_id");
            final int _cursorIndexOfShown = CursorUtil.getColumnIndexOrThrow(_cursor, "is_shown");
            final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
            final int _cursorIndexOfMMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            final int _cursorIndexOfMReminderInstanceDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "reminder_instance_date_millis");
            final ReminderInstance _result;
            // No row for the id makes moveToFirst false, and null is returned.
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final boolean _tmpIsCompleted;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfCompleted);
                // Any nonzero stored value counts as true, so 1 and 2 both read back as completed.
                _tmpIsCompleted = _tmp != 0;
                final long _tmpAssignmentId;
                _tmpAssignmentId = _cursor.getLong(_cursorIndexOfAssignmentId);
                final String _tmpAssignmentType;
                // Read with no isNull check, unlike the nullable strings in the other tables.
                _tmpAssignmentType = _cursor.getString(_cursorIndexOfAssignmentType);
                final long _tmpReminderId;
                _tmpReminderId = _cursor.getLong(_cursorIndexOfReminderId);
                final boolean _tmpIsShown;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfShown);
                _tmpIsShown = _tmp_1 != 0;
                final long _tmpCachedAt;
                _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
                final String _tmpMMessage;
                _tmpMMessage = _cursor.getString(_cursorIndexOfMMessage);
                final long _tmpMReminderInstanceDateMillis;
                _tmpMReminderInstanceDateMillis = _cursor.getLong(_cursorIndexOfMReminderInstanceDateMillis);
                // Every field goes through the constructor, in the same order as the insert binds
                // them.
                _result = new ReminderInstance(_tmpId,_tmpIsCompleted,_tmpAssignmentId,_tmpAssignmentType,_tmpReminderId,_tmpIsShown,_tmpCachedAt,_tmpMMessage,_tmpMReminderInstanceDateMillis);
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
    public List<ReminderInstance> getAllSorted(final String sortBy) {
        // sortBy is inserted as raw SQL after ORDER BY, so it must be a valid ordering clause such
        // as reminder_instance_date_millis ASC; a malformed value makes the query fail when it
        // runs.
        final String _sql = "SELECT * FROM reminder_instances ORDER BY " + sortBy;
        // Zero arguments are declared because the sort text is part of the SQL string rather than
        // a placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
            final int _cursorIndexOfAssignmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_id");
            final int _cursorIndexOfAssignmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_type");
            final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "reminder_id");
            final int _cursorIndexOfShown = CursorUtil.getColumnIndexOrThrow(_cursor, "is_shown");
            final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
            final int _cursorIndexOfMMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            final int _cursorIndexOfMReminderInstanceDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "reminder_instance_date_millis");
            // Pre-sized from the row count; an empty table yields an empty list, never null.
            final List<ReminderInstance> _result = new ArrayList<ReminderInstance>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ReminderInstance _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final boolean _tmpIsCompleted;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfCompleted);
                _tmpIsCompleted = _tmp != 0;
                final long _tmpAssignmentId;
                _tmpAssignmentId = _cursor.getLong(_cursorIndexOfAssignmentId);
                final String _tmpAssignmentType;
                _tmpAssignmentType = _cursor.getString(_cursorIndexOfAssignmentType);
                final long _tmpReminderId;
                _tmpReminderId = _cursor.getLong(_cursorIndexOfReminderId);
                final boolean _tmpIsShown;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfShown);
                // The same nonzero-means-true rule applies to the shown flag.
                _tmpIsShown = _tmp_1 != 0;
                final long _tmpCachedAt;
                _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
                final String _tmpMMessage;
                _tmpMMessage = _cursor.getString(_cursorIndexOfMMessage);
                final long _tmpMReminderInstanceDateMillis;
                _tmpMReminderInstanceDateMillis = _cursor.getLong(_cursorIndexOfMReminderInstanceDateMillis);
                _item = new ReminderInstance(_tmpId,_tmpIsCompleted,_tmpAssignmentId,_tmpAssignmentType,_tmpReminderId,_tmpIsShown,_tmpCachedAt,_tmpMMessage,_tmpMReminderInstanceDateMillis);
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
