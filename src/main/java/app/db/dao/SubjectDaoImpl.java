/*
 * Stores and reads subject rows in the subjects table: an id, a nullable name, a
 * school_private_info_id and a cache time. The constructor compiles an insert-or-replace, a delete
 * by _id, an update by _id and a clear-all statement against the one database. Each write runs
 * inside its own transaction after assertNotSuspendingTransaction(). findById and findAllOrderedBy
 * take a pooled query, read the four columns by name and fill Subject objects through setters,
 * turning SQL NULL in name into null. The Object-typed insert, update and delete cast to Subject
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

import uk.co.pelrevan.android.db.entities.Subject;

public final class SubjectDaoImpl implements SubjectDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * One compiled DELETE shared by every deleteAll call; each acquire() is matched by a release()
     * in a finally.
     */
    private final SharedSQLiteStatement clearAllStatement;

    public SubjectDaoImpl(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // OR REPLACE: a row already holding this _id is replaced instead of raising a key
                // conflict.
                return "INSERT OR REPLACE INTO `subjects` (`_id`,`name`,`school_private_info_id`,`cached_at`) VALUES (?,?,?,?)";
            }

            protected void bind(SupportSQLiteStatement writableStatement, Subject entity) {
                writableStatement.bindLong(1, entity.getId());
                // name is the one column here that may be null; a null name is bound as SQL NULL
                // rather than passed to bindString().
                if (entity.getName() == null) {
                    writableStatement.bindNull(2);
                } else {
                    writableStatement.bindString(2, entity.getName());
                }
                writableStatement.bindLong(3, entity.getSchoolPrivateInfoId());
                writableStatement.bindLong(4, entity.getCachedAt());
            }

            @Override
            protected void bind(SupportSQLiteStatement writableStatement, Object o) {
                // The untyped overload Room calls; the cast throws ClassCastException for anything
                // but a Subject.
                bind(writableStatement, (Subject) o);
            }
        };
        deletionAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                // Deletion binds only the id, so the other fields of the passed subject do not
                // matter.
                return "DELETE FROM `subjects` WHERE `_id` = ?";
            }

            protected void bind(SupportSQLiteStatement writableStatement, Subject entity) {
                writableStatement.bindLong(1, entity.getId());
            }

            @Override
            protected void bind(SupportSQLiteStatement writableStatement, Object o) {
                bind(writableStatement, (Subject) o);
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                // OR ABORT: a constraint conflict throws, and updateSubject then skips
                // setTransactionSuccessful(), so nothing is committed.
                return "UPDATE OR ABORT `subjects` SET `_id` = ?,`name` = ?,`school_private_info_id` = ?,`cached_at` = ? WHERE `_id` = ?";
            }

            protected void bind(SupportSQLiteStatement writableStatement, Subject entity) {
                writableStatement.bindLong(1, entity.getId());
                // The null handling matches the insert, so updating a subject to a null name
                // stores NULL.
                if (entity.getName() == null) {
                    writableStatement.bindNull(2);
                } else {
                    writableStatement.bindString(2, entity.getName());
                }
                writableStatement.bindLong(3, entity.getSchoolPrivateInfoId());
                writableStatement.bindLong(4, entity.getCachedAt());
                // The fifth slot is the WHERE key: a subject with id 3 runs SET `_id` = 3, ...
                // WHERE `_id` = 3, so the key stays the same and an absent id updates no row.
                writableStatement.bindLong(5, entity.getId());
            }

            @Override
            protected void bind(SupportSQLiteStatement writableStatement, Object o) {
                bind(writableStatement, (Subject) o);
            }
        };
        clearAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Deletes every row while the table stays.
                return "DELETE FROM subjects";
            }
        };
    }

    /**
     * Returns the JDK's shared immutable empty list; adding to it throws
     * UnsupportedOperationException.
     */
    public static List emptyList() {
        return Collections.EMPTY_LIST;
    }

    /**
     * Runs in its own transaction. endTransaction() in the finally ends it whether or not the update threw, and
     * setTransactionSuccessful() is reached only on success.
     */
    public void updateSubject(Subject item) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle() reports a changed-row count that is dropped here, so updating an unknown id
            // passes silently.
            updateAdapter.handle(item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public Subject findById(long id) {
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT * FROM subjects WHERE _id = ? LIMIT 1");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 1;
        // A one-slot query from Room's pool, returned with release() in the finally once the
        // cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        _statement.bindLong(1, id);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(
                database, _statement, false, null);
        try {
            // These lookups throw on a missing column; SELECT * on this table returns all four.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfSchoolPrivateInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "school_private_info_id");
            final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
            final Subject _result;
            // No matching row leaves moveToFirst() false and the method returns null; otherwise a
            // Subject is built empty and filled field by field.
            if (_cursor.moveToFirst()) {
                _result = new Subject();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpName;
                // isNull() keeps a stored NULL as null, so a subject saved with no name reads back
                // with no name.
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _result.setName(_tmpName);
                final long _tmpSchoolPrivateInfoId;
                _tmpSchoolPrivateInfoId = _cursor.getLong(_cursorIndexOfSchoolPrivateInfoId);
                _result.setSchoolPrivateInfoId(_tmpSchoolPrivateInfoId);
                final long _tmpCachedAt;
                _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
                _result.setCachedAt(_tmpCachedAt);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and then the query released, whether or not reading threw.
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
                // The number of deleted rows is ignored; clearing an empty table still commits.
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
        // The ORDER BY clause is spliced into the SQL, so the rows follow columnName.
        _stringBuilder.append("SELECT * FROM subjects ORDER BY ").append(columnName);
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0;
        // Zero argument slots: the sort text sits inside the SQL itself, so nothing is bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(
                database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfSchoolPrivateInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "school_private_info_id");
            final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
            // Presized from getCount(); an empty table yields an empty list, not null.
            final List<Subject> _result = new ArrayList<Subject>(_cursor.getCount());
            // The cursor starts before the first row, and each pass builds a fresh Subject, so the
            // list holds one instance per row in the SQL's order.
            while (_cursor.moveToNext()) {
                final Subject _item;
                _item = new Subject();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final long _tmpSchoolPrivateInfoId;
                _tmpSchoolPrivateInfoId = _cursor.getLong(_cursorIndexOfSchoolPrivateInfoId);
                _item.setSchoolPrivateInfoId(_tmpSchoolPrivateInfoId);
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
        updateSubject((Subject) entity);
    }

    @Override
    public void delete(Object entity) {
        deleteSubject((Subject) entity);
    }

    @Override
    public long insert(Object entity) {
        return insertSubject((Subject) entity);
    }

    public long insertSubject(Subject item) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The SQLite row id of the written row comes back only after the transaction is marked
            // successful; the finally ends the transaction either way.
            final long _result = insertionAdapter.insertAndReturnId(item);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    public void deleteSubject(Subject item) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // A subject whose id is not stored changes zero rows, and the transaction still
            // commits.
            deletionAdapter.handle(item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
