/*
 * Persists and reads alert records in the call_alerts SQLite table through Room. The constructor
 * compiles four reusable statements against the one database: an insert-or-replace of all twelve
 * columns, a delete by _id, an update by _id and a delete of every row. Each write method calls
 * assertNotSuspendingTransaction() first and then wraps one of these statements in its own
 * transaction. findById binds its id into a pooled query, findAllByQuery runs a query the caller
 * built, and both walk the cursor to build CallAlert objects. The Object-typed insert, update and
 * delete cast to CallAlert and forward to the typed methods, so any other type fails with
 * ClassCastException.
 */
package app.db.dao;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.pelrevan.android.db.entities.CallAlert;

public final class CallAlertDaoImpl implements CallAlertDao {
    /**
     * Every adapter and statement below is compiled against this one database, and every method
     * checks its transaction state before touching it.
     */
    private final RoomDatabase database;
    /**
     * Compiled once and reused by insertCallAlert; it writes all twelve columns in the order bound
     * at positions 1 to 12 below.
     */
    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    /**
     * Used only by updateCallAlert; its statement takes thirteen arguments, and the last one is
     * the key for the WHERE clause.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * One compiled DELETE shared across deleteAll calls; each acquire() must be paired with
     * release() so the statement can be reused.
     */
    private final SharedSQLiteStatement clearAllStatement;

    public CallAlertDaoImpl(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // OR REPLACE makes an insert whose _id already exists drop the old row and write
                // the new one, so this acts as an upsert instead of failing on the key conflict.
                return "INSERT OR REPLACE INTO `call_alerts` (`_id`,`assignee_id`,`assignee_name`,`submitter_id`,`submitter_name`,`student_id`,`student_name`,`location`,`additional_info`,`status`,`date`,`cached_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Positions follow the column list in createQuery: 1 is _id, 10 is status, 12 is
            // cached_at. Reordering either side without the other writes values into the wrong
            // columns.
            protected void bind(SupportSQLiteStatement writableStatement, CallAlert entity) {
                writableStatement.bindLong(1, entity.getId());
                writableStatement.bindLong(2, entity.getAssigneeId());
                writableStatement.bindString(3, entity.getAssigneeName());
                writableStatement.bindLong(4, entity.getSubmitterId());
                writableStatement.bindString(5, entity.getSubmitterName());
                writableStatement.bindLong(6, entity.getStudentId());
                writableStatement.bindString(7, entity.getStudentName());
                writableStatement.bindString(8, entity.getLocation());
                writableStatement.bindString(9, entity.getAdditionalInfo());
                writableStatement.bindString(10, entity.getStatus());
                // The date column is filled from getCreatedAt(); on reading, the same column goes
                // to the constructor's eleventh argument.
                writableStatement.bindLong(11, entity.getCreatedAt());
                writableStatement.bindLong(12, entity.getCachedAt());
            }

            @Override
            protected void bind(SupportSQLiteStatement writableStatement, Object o) {
                bind(writableStatement, (CallAlert) o);
            }
        };
        deletionAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                // Only the key matters for deletion, so the other fields of the passed alert are
                // ignored.
                return "DELETE FROM `call_alerts` WHERE `_id` = ?";
            }

            protected void bind(SupportSQLiteStatement writableStatement, CallAlert entity) {
                writableStatement.bindLong(1, entity.getId());
            }

            @Override
            protected void bind(SupportSQLiteStatement writableStatement, Object o) {
                bind(writableStatement, (CallAlert) o);
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                // OR ABORT means any constraint conflict throws, so updateCallAlert never reaches
                // setTransactionSuccessful() and nothing is committed.
                return "UPDATE OR ABORT `call_alerts` SET `_id` = ?,`assignee_id` = ?,`assignee_name` = ?,`submitter_id` = ?,`submitter_name` = ?,`student_id` = ?,`student_name` = ?,`location` = ?,`additional_info` = ?,`status` = ?,`date` = ?,`cached_at` = ? WHERE `_id` = ?";
            }

            protected void bind(SupportSQLiteStatement writableStatement, CallAlert entity) {
                writableStatement.bindLong(1, entity.getId());
                writableStatement.bindLong(2, entity.getAssigneeId());
                writableStatement.bindString(3, entity.getAssigneeName());
                writableStatement.bindLong(4, entity.getSubmitterId());
                writableStatement.bindString(5, entity.getSubmitterName());
                writableStatement.bindLong(6, entity.getStudentId());
                writableStatement.bindString(7, entity.getStudentName());
                writableStatement.bindString(8, entity.getLocation());
                writableStatement.bindString(9, entity.getAdditionalInfo());
                writableStatement.bindString(10, entity.getStatus());
                writableStatement.bindLong(11, entity.getCreatedAt());
                writableStatement.bindLong(12, entity.getCachedAt());
                // Position 13 repeats the id for WHERE: an alert with id 7 runs SET `_id` = 7, ...
                // WHERE `_id` = 7, so the key never changes, and when no row has id 7 no row is
                // touched.
                writableStatement.bindLong(13, entity.getId());
            }

            @Override
            protected void bind(SupportSQLiteStatement writableStatement, Object o) {
                bind(writableStatement, (CallAlert) o);
            }
        };
        clearAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so every row of call_alerts is removed while the table
                // itself stays.
                return "DELETE FROM call_alerts";
            }
        };
    }

    /**
     * Returns the JDK's shared immutable empty list as a raw List; a caller that tries to add to
     * it gets UnsupportedOperationException.
     */
    public static List emptyList() {
        return Collections.EMPTY_LIST;
    }

    // Columns missing from the cursor fall back to 0 or null.
    private CallAlert mapCursorToCallAlert(Cursor c) {
        // Indexes are looked up on each call, and findAllByQuery calls this once per row, because
        // a caller-built query may select any subset of columns; a missing column yields -1.
        final int _cursorIndexOfId = CursorUtil.getColumnIndex(c, "_id");
        final int _cursorIndexOfAssigneeId = CursorUtil.getColumnIndex(c, "assignee_id");
        final int _cursorIndexOfAssigneeName = CursorUtil.getColumnIndex(c, "assignee_name");
        final int _cursorIndexOfSubmitterId = CursorUtil.getColumnIndex(c, "submitter_id");
        final int _cursorIndexOfSubmitterName = CursorUtil.getColumnIndex(c, "submitter_name");
        final int _cursorIndexOfStudentId = CursorUtil.getColumnIndex(c, "student_id");
        final int _cursorIndexOfStudentName = CursorUtil.getColumnIndex(c, "student_name");
        final int _cursorIndexOfLocation = CursorUtil.getColumnIndex(c, "location");
        final int _cursorIndexOfAdditionalInfo = CursorUtil.getColumnIndex(c, "additional_info");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(c, "status");
        final int _cursorIndexOfDate = CursorUtil.getColumnIndex(c, "date");
        final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndex(c, "cached_at");
        final long _tmpId;
        if (_cursorIndexOfId == -1) {
            _tmpId = 0;
        } else {
            _tmpId = c.getLong(_cursorIndexOfId);
        }
        final long _tmpAssigneeId;
        if (_cursorIndexOfAssigneeId == -1) {
            _tmpAssigneeId = 0;
        } else {
            _tmpAssigneeId = c.getLong(_cursorIndexOfAssigneeId);
        }
        final String _tmpAssigneeName;
        if (_cursorIndexOfAssigneeName == -1) {
            _tmpAssigneeName = null;
        } else {
            _tmpAssigneeName = c.getString(_cursorIndexOfAssigneeName);
        }
        final long _tmpSubmitterId;
        if (_cursorIndexOfSubmitterId == -1) {
            _tmpSubmitterId = 0;
        } else {
            _tmpSubmitterId = c.getLong(_cursorIndexOfSubmitterId);
        }
        final String _tmpSubmitterName;
        if (_cursorIndexOfSubmitterName == -1) {
            _tmpSubmitterName = null;
        } else {
            _tmpSubmitterName = c.getString(_cursorIndexOfSubmitterName);
        }
        final long _tmpStudentId;
        if (_cursorIndexOfStudentId == -1) {
            _tmpStudentId = 0;
        } else {
            _tmpStudentId = c.getLong(_cursorIndexOfStudentId);
        }
        final String _tmpStudentName;
        if (_cursorIndexOfStudentName == -1) {
            _tmpStudentName = null;
        } else {
            _tmpStudentName = c.getString(_cursorIndexOfStudentName);
        }
        final String _tmpLocation;
        if (_cursorIndexOfLocation == -1) {
            _tmpLocation = null;
        } else {
            _tmpLocation = c.getString(_cursorIndexOfLocation);
        }
        final String _tmpAdditionalInfo;
        if (_cursorIndexOfAdditionalInfo == -1) {
            _tmpAdditionalInfo = null;
        } else {
            _tmpAdditionalInfo = c.getString(_cursorIndexOfAdditionalInfo);
        }
        final String _tmpStatus;
        if (_cursorIndexOfStatus == -1) {
            _tmpStatus = null;
        } else {
            _tmpStatus = c.getString(_cursorIndexOfStatus);
        }
        final long _tmpDate;
        if (_cursorIndexOfDate == -1) {
            _tmpDate = 0;
        } else {
            _tmpDate = c.getLong(_cursorIndexOfDate);
        }
        final long _tmpCachedAt;
        if (_cursorIndexOfCachedAt == -1) {
            _tmpCachedAt = 0;
        } else {
            _tmpCachedAt = c.getLong(_cursorIndexOfCachedAt);
        }
        // Arguments go in table order, with the date column as the eleventh; swapping two
        // same-typed arguments, such as the three ids, would still compile but mix up the fields.
        CallAlert callAlert = new CallAlert(_tmpId, _tmpAssigneeId, _tmpAssigneeName, _tmpSubmitterId, _tmpSubmitterName, _tmpStudentId, _tmpStudentName, _tmpLocation, _tmpAdditionalInfo, _tmpStatus, _tmpDate, _tmpCachedAt);
        return callAlert;
    }

    /**
     * The steps run in a fixed order: assertNotSuspendingTransaction() is called before beginTransaction() opens the transaction. setTransactionSuccessful() is
     * reached only if the update does not throw, and endTransaction() in the finally always ends the
     * transaction, so a failure leaves nothing half applied.
     */
    public void updateCallAlert(CallAlert alert) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle() returns how many rows changed, and that count is dropped here, so updating
            // an alert whose id is not in the table ends quietly with zero rows changed.
            updateAdapter.handle(alert);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public CallAlert findById(long id) {
        final StringBuilder _stringBuilder = new StringBuilder();
        // One fixed statement; LIMIT 1 lets SQLite stop after the first match.
        _stringBuilder.append("SELECT * FROM call_alerts WHERE _id = ? LIMIT 1");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 1;
        // Takes a query object with one argument slot from Room's pool; the finally block hands it
        // back with release() after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        database.assertNotSuspendingTransaction();
        // The false asks for no copy of the cursor, and the null passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(
                database, _statement, false, null);
        try {
            // Here CursorUtil.e is used instead of d, because SELECT * from this table is expected to
            // return every column.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfAssigneeId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignee_id");
            final int _cursorIndexOfAssigneeName = CursorUtil.getColumnIndexOrThrow(_cursor, "assignee_name");
            final int _cursorIndexOfSubmitterId = CursorUtil.getColumnIndexOrThrow(_cursor, "submitter_id");
            final int _cursorIndexOfSubmitterName = CursorUtil.getColumnIndexOrThrow(_cursor, "submitter_name");
            final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "student_id");
            final int _cursorIndexOfStudentName = CursorUtil.getColumnIndexOrThrow(_cursor, "student_name");
            final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
            final int _cursorIndexOfAdditionalInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "additional_info");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
            final CallAlert _result;
            // moveToFirst() is false on an empty result, so an unknown id returns null instead of
            // throwing, and callers must check for it.
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpAssigneeId;
                _tmpAssigneeId = _cursor.getLong(_cursorIndexOfAssigneeId);
                final String _tmpAssigneeName;
                _tmpAssigneeName = _cursor.getString(_cursorIndexOfAssigneeName);
                final long _tmpSubmitterId;
                _tmpSubmitterId = _cursor.getLong(_cursorIndexOfSubmitterId);
                final String _tmpSubmitterName;
                _tmpSubmitterName = _cursor.getString(_cursorIndexOfSubmitterName);
                final long _tmpStudentId;
                _tmpStudentId = _cursor.getLong(_cursorIndexOfStudentId);
                final String _tmpStudentName;
                _tmpStudentName = _cursor.getString(_cursorIndexOfStudentName);
                final String _tmpLocation;
                _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                final String _tmpAdditionalInfo;
                _tmpAdditionalInfo = _cursor.getString(_cursorIndexOfAdditionalInfo);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                final long _tmpDate;
                _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                final long _tmpCachedAt;
                _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
                _result = new CallAlert(_tmpId, _tmpAssigneeId, _tmpAssigneeName, _tmpSubmitterId, _tmpSubmitterName, _tmpStudentId, _tmpStudentName, _tmpLocation, _tmpAdditionalInfo, _tmpStatus, _tmpDate, _tmpCachedAt);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, and both happen whether
            // the mapping succeeded or threw.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteAll() {
        // assertNotSuspendingTransaction() is called before acquiring the shared clear statement. The statement is handed back
        // through release() in the outer finally, even if the transaction or the delete throws.
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = clearAllStatement.acquire();
        try {
            database.beginTransaction();
            try {
                // The count of deleted rows is dropped; an already empty table simply deletes
                // nothing and still commits.
                _stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            clearAllStatement.release(_stmt);
        }
    }

    @Override
    public List findAllByQuery(SupportSQLiteQuery query) {
        database.assertNotSuspendingTransaction();
        // The caller's query runs as given, so its WHERE, ORDER BY and column list decide which
        // alerts come back and in what order.
        final Cursor _cursor = DBUtil.query(
                database, query, false, null);
        try {
            // getCount() only sizes the list up front; an empty cursor gives an empty list, not
            // null.
            final List<CallAlert> _result = new ArrayList<CallAlert>(_cursor.getCount());
            // A fresh cursor sits before the first row, so moveToNext() visits row one first and
            // stops after the last.
            while (_cursor.moveToNext()) {
                _result.add(this.mapCursorToCallAlert(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public void update(Object entity) {
        updateCallAlert((CallAlert) entity);
    }

    @Override
    public void delete(Object entity) {
        deleteCallAlert((CallAlert) entity);
    }

    @Override
    public long insert(Object entity) {
        return insertCallAlert((CallAlert) entity);
    }

    public long insertCallAlert(CallAlert previousCallAlert) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // insertAndReturnId() gives the SQLite row id of the written row; the return runs
            // after setTransactionSuccessful(), and the finally still ends the transaction.
            final long _result = insertionAdapter.insertAndReturnId(previousCallAlert);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    public void deleteCallAlert(CallAlert previousCallAlert) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Deleting an alert that is not stored changes zero rows and is not an error; the
            // transaction still commits.
            deletionAdapter.handle(previousCallAlert);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
