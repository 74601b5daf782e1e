/*
 * Stores and reads lesson occurrence rows in the lesson_occurrences table, each with an id, a
 * start time, a class group id and a cache time. The constructor compiles an insert-or-replace, a
 * delete by _id, an update by _id and a clear-all statement against the one database. Every write
 * runs inside its own transaction after assertNotSuspendingTransaction(). findById and
 * findAllOrderedBy take a pooled query, read all four columns by name and fill LessonOccurrence
 * objects through their setters. The Object-typed insert, update and delete cast their argument
 * and forward to the typed methods.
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

import uk.co.pelrevan.android.db.entities.LessonOccurrence;

public final class LessonOccurrenceDaoImpl implements LessonOccurrenceDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * A shared compiled DELETE reused by deleteAll; acquire() and release() must stay paired.
     */
    private final SharedSQLiteStatement clearAllStatement;

    public LessonOccurrenceDaoImpl(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // OR REPLACE turns a clash on _id into a replacement of the stored row, so
                // inserting the same occurrence twice keeps one row.
                return "INSERT OR REPLACE INTO `lesson_occurrences` (`_id`,`starts_at`,`class_group_id`,`cached_at`) VALUES (?,?,?,?)";
            }

            protected void bind(SupportSQLiteStatement writableStatement, LessonOccurrence entity) {
                writableStatement.bindLong(1, entity.getId());
                // The starts_at column takes the millisecond value from getStartsAtMillis(); both
                // readers put it back through setStartsAtMillis().
                writableStatement.bindLong(2, entity.getStartsAtMillis());
                writableStatement.bindLong(3, entity.getClassGroupId());
                writableStatement.bindLong(4, entity.getCachedAt());
            }

            @Override
            protected void bind(SupportSQLiteStatement writableStatement, Object o) {
                // Room calls this overload; a non-LessonOccurrence argument fails the cast with
                // ClassCastException.
                bind(writableStatement, (LessonOccurrence) o);
            }
        };
        deletionAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `lesson_occurrences` WHERE `_id` = ?";
            }

            protected void bind(SupportSQLiteStatement writableStatement, LessonOccurrence entity) {
                writableStatement.bindLong(1, entity.getId());
            }

            @Override
            protected void bind(SupportSQLiteStatement writableStatement, Object o) {
                bind(writableStatement, (LessonOccurrence) o);
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                // OR ABORT turns any constraint conflict into an exception, so
                // updateLessonOccurrence leaves the transaction uncommitted.
                return "UPDATE OR ABORT `lesson_occurrences` SET `_id` = ?,`starts_at` = ?,`class_group_id` = ?,`cached_at` = ? WHERE `_id` = ?";
            }

            protected void bind(SupportSQLiteStatement writableStatement, LessonOccurrence entity) {
                writableStatement.bindLong(1, entity.getId());
                writableStatement.bindLong(2, entity.getStartsAtMillis());
                writableStatement.bindLong(3, entity.getClassGroupId());
                writableStatement.bindLong(4, entity.getCachedAt());
                // The fifth slot is the WHERE key: for id 12 this runs SET `_id` = 12, ... WHERE
                // `_id` = 12, so the key stays put and a missing row is simply not updated.
                writableStatement.bindLong(5, entity.getId());
            }

            @Override
            protected void bind(SupportSQLiteStatement writableStatement, Object o) {
                bind(writableStatement, (LessonOccurrence) o);
            }
        };
        clearAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every row while the table stays in place.
                return "DELETE FROM lesson_occurrences";
            }
        };
    }

    /**
     * Hands out the JDK's shared immutable empty list; adding to it throws
     * UnsupportedOperationException.
     */
    public static List emptyList() {
        return Collections.EMPTY_LIST;
    }

    /**
     * Runs in its own transaction. endTransaction() in the finally always ends it, and setTransactionSuccessful() is reached only
     * when the update completes.
     */
    public void updateLessonOccurrence(LessonOccurrence item) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The changed-row count from handle() is discarded, so an unknown id is not reported.
            updateAdapter.handle(item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public LessonOccurrence findById(long id) {
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT * FROM lesson_occurrences WHERE _id = ? LIMIT 1");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 1;
        // A pooled query with one argument slot; the finally releases it back to the pool after
        // the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        _statement.bindLong(1, id);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(
                database, _statement, false, null);
        try {
            // These lookups throw if a column is missing, which SELECT * on this table avoids; the
            // indexes are found once and reused for the single row.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfStartsAtMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "starts_at");
            final int _cursorIndexOfClassGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "class_group_id");
            final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
            final LessonOccurrence _result;
            // An empty result leaves moveToFirst() false and the method returns null; otherwise
            // the object is built with the no-argument constructor and filled by setters.
            if (_cursor.moveToFirst()) {
                _result = new LessonOccurrence();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final long _tmpStartsAtMillis;
                _tmpStartsAtMillis = _cursor.getLong(_cursorIndexOfStartsAtMillis);
                _result.setStartsAtMillis(_tmpStartsAtMillis);
                final long _tmpClassGroupId;
                _tmpClassGroupId = _cursor.getLong(_cursorIndexOfClassGroupId);
                _result.setClassGroupId(_tmpClassGroupId);
                final long _tmpCachedAt;
                _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
                _result.setCachedAt(_tmpCachedAt);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing and releasing both run whether reading succeeded or threw, with the cursor
            // closed first.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = clearAllStatement.acquire();
        try {
            database.beginTransaction();
            try {
                // The deleted-row count is dropped; on an empty table this deletes nothing and
                // still commits.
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
    public List findAllOrderedBy(String columnName) {
        final StringBuilder _stringBuilder = new StringBuilder();
        // columnName is the whole ORDER BY clause, spliced into the SQL, so the rows are sorted by it.
        _stringBuilder.append("SELECT * FROM lesson_occurrences ORDER BY ").append(columnName);
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0;
        // There are no argument slots: the order text is already part of the SQL, so nothing is
        // bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(
                database, _statement, false, null);
        try {
            // The indexes are resolved once before the loop and reused for every row.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfStartsAtMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "starts_at");
            final int _cursorIndexOfClassGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "class_group_id");
            final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
            // getCount() only presizes the list; no rows gives an empty list, never null.
            final List<LessonOccurrence> _result = new ArrayList<LessonOccurrence>(_cursor.getCount());
            // Each pass builds a new object, so the returned list holds one distinct instance per
            // row, in the order the SQL produced.
            while (_cursor.moveToNext()) {
                final LessonOccurrence _item;
                _item = new LessonOccurrence();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpStartsAtMillis;
                _tmpStartsAtMillis = _cursor.getLong(_cursorIndexOfStartsAtMillis);
                _item.setStartsAtMillis(_tmpStartsAtMillis);
                final long _tmpClassGroupId;
                _tmpClassGroupId = _cursor.getLong(_cursorIndexOfClassGroupId);
                _item.setClassGroupId(_tmpClassGroupId);
                final long _tmpCachedAt;
                _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
                _item.setCachedAt(_tmpCachedAt);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void update(Object entity) {
        updateLessonOccurrence((LessonOccurrence) entity);
    }

    @Override
    public void delete(Object entity) {
        deleteLessonOccurrence((LessonOccurrence) entity);
    }

    @Override
    public long insert(Object entity) {
        return insertLessonOccurrence((LessonOccurrence) entity);
    }

    public long insertLessonOccurrence(LessonOccurrence item) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // insertAndReturnId() yields the SQLite row id of the written row, which is returned
            // only after the transaction is marked successful.
            final long _result = insertionAdapter.insertAndReturnId(item);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    public void deleteLessonOccurrence(LessonOccurrence item) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // A delete whose id matches no row changes nothing and still commits.
            deletionAdapter.handle(item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
