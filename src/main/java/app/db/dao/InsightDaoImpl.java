/*
 * Maps Insight objects to rows of the insights table: an id, a cache time and four text columns
 * that may hold SQL NULL. Writes go through three adapters built once in the constructor, each run
 * by its typed method inside its own transaction, and deleteAll runs a shared clearing statement
 * the same way. findById and findAllOrderedBy acquire a pooled query, read the six columns row by
 * row, and turn NULL text back into null fields, closing the cursor and releasing the query on
 * every exit. The untyped update, delete and insert cast their argument and forward to the typed
 * methods.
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

import uk.co.pelrevan.android.db.entities.Insight;

public final class InsightDaoImpl implements InsightDao {
    /**
     * Database that owns the transactions and statements used by every method here.
     */
    private final RoomDatabase mDb;

    /**
     * Upserts one Insight; kept so its compiled statement is reused across calls.
     */
    private final EntityInsertionAdapter mInsertAdapter;

    /**
     * Deletes by _id alone.
     */
    private final EntityDeletionOrUpdateAdapter mDeleteAdapter;

    /**
     * Rewrites all six columns of the row matching the Insight's id.
     */
    private final EntityDeletionOrUpdateAdapter mUpdateAdapter;

    /**
     * Shared so repeated deleteAll calls reuse one compiled statement.
     */
    private final SharedSQLiteStatement mClearStatement;

    public InsightDaoImpl(RoomDatabase database) {
        mDb = database;
        mInsertAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // OR REPLACE overwrites a row that conflicts on a unique key instead of failing;
                // placeholders are filled by position in the listed column order.
                return "INSERT OR REPLACE INTO `insights` (`_id`,`cached_at`,`not_viewed_parent_ids`,`viewed_parent_ids`,`not_viewed_student_ids`,`viewed_student_ids`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object entity) {
                // Entities arrive as Object, so anything but an Insight fails here with
                // ClassCastException.
                bindValues(stmt, (Insight) entity);
            }

            protected void bindValues(SupportSQLiteStatement stmt, Insight value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getCachedAt());
                // Each text field is checked first so that an absent value is stored as SQL NULL
                // through bindNull, and a null string is never handed to bindString.
                if (value.getMNotViewedParentIds() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getMNotViewedParentIds());
                }
                if (value.getMViewedParentIds() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getMViewedParentIds());
                }
                if (value.getMNotViewedStudentIds() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getMNotViewedStudentIds());
                }
                if (value.getMViewedStudentIds() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getMViewedStudentIds());
                }
            }
        };
        mDeleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `insights` WHERE `_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object entity) {
                bindValues(stmt, (Insight) entity);
            }

            protected void bindValues(SupportSQLiteStatement stmt, Insight value) {
                // Only the id is bound, so the matching row goes regardless of its other columns;
                // an unknown id removes nothing and raises no error.
                stmt.bindLong(1, value.getId());
            }
        };
        mUpdateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation throw, leaving the transaction unmarked so
                // it rolls back.
                return "UPDATE OR ABORT `insights` SET `_id` = ?,`cached_at` = ?,`not_viewed_parent_ids` = ?,`viewed_parent_ids` = ?,`not_viewed_student_ids` = ?,`viewed_student_ids` = ? WHERE `_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object entity) {
                bindValues(stmt, (Insight) entity);
            }

            protected void bindValues(SupportSQLiteStatement stmt, Insight value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getCachedAt());
                // Same NULL handling as the insert, so an update can clear a text column by
                // passing null.
                if (value.getMNotViewedParentIds() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getMNotViewedParentIds());
                }
                if (value.getMViewedParentIds() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getMViewedParentIds());
                }
                if (value.getMNotViewedStudentIds() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getMNotViewedStudentIds());
                }
                if (value.getMViewedStudentIds() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getMViewedStudentIds());
                }
                // Placeholder 7 feeds the WHERE clause from the same getId as placeholder 1, so
                // the row is located by its id and keeps it.
                stmt.bindLong(7, value.getId());
            }
        };
        mClearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every row; an empty table is not an error.
                return "DELETE FROM insights";
            }
        };
    }

    public static List getConverters() {
        // No converters: every field is already written as a long or a String.
        return Collections.emptyList();
    }

    public long insertInsight(Insight item) {
        // Throws IllegalStateException when this blocking method is called inside a suspending
        // transaction.
        mDb.assertNotSuspendingTransaction();
        mDb.beginTransaction();
        try {
            // The returned value is the row id SQLite reports for the row just written.
            long insert = mInsertAdapter.insertAndReturnId(item);
            // Only a transaction marked successful is committed by endTransaction; an exception
            // above skips this line and the insert is rolled back.
            mDb.setTransactionSuccessful();
            return insert;
        } finally {
            mDb.endTransaction();
        }
    }

    public void deleteInsight(Insight item) {
        mDb.assertNotSuspendingTransaction();
        mDb.beginTransaction();
        try {
            // The count of removed rows that handle returns is dropped.
            mDeleteAdapter.handle(item);
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }
    }

    public void updateInsight(Insight item) {
        mDb.assertNotSuspendingTransaction();
        mDb.beginTransaction();
        try {
            // A row count of zero, when no row has the id, is not treated as an error.
            mUpdateAdapter.handle(item);
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }
    }

    @Override
    // app.db.dao.InsightDao
    public Insight findById(long id) {
        Insight _result;
        // Pooled query with one argument slot; it has to be released on every path for the pool to
        // reuse it.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM insights WHERE _id = ? LIMIT 1", 1);
        _statement.bindLong(1, id);
        mDb.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(mDb, _statement, false, null);
        try {
            // Column indices are resolved once, before any row is read, and an absent column
            // throws IllegalArgumentException at this point.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
            int _cursorIndexOfMNotViewedParentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "not_viewed_parent_ids");
            int _cursorIndexOfMViewedParentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed_parent_ids");
            int _cursorIndexOfMNotViewedStudentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "not_viewed_student_ids");
            int _cursorIndexOfMViewedStudentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed_student_ids");
            // LIMIT 1 leaves at most one row, so moveToFirst is the only move needed; with no row
            // the result is null.
            if (_cursor.moveToFirst()) {
                Insight _tmp = new Insight();
                _tmp.setId(_cursor.getLong(_cursorIndexOfId));
                _tmp.setCachedAt(_cursor.getLong(_cursorIndexOfCachedAt));
                // isNull is tested first because what getString returns for a NULL column is left
                // to the cursor implementation; this way NULL always comes back as null.
                _tmp.setMNotViewedParentIds(_cursor.isNull(_cursorIndexOfMNotViewedParentIds) ? null : _cursor.getString(_cursorIndexOfMNotViewedParentIds));
                _tmp.setMViewedParentIds(_cursor.isNull(_cursorIndexOfMViewedParentIds) ? null : _cursor.getString(_cursorIndexOfMViewedParentIds));
                _tmp.setMNotViewedStudentIds(_cursor.isNull(_cursorIndexOfMNotViewedStudentIds) ? null : _cursor.getString(_cursorIndexOfMNotViewedStudentIds));
                _tmp.setMViewedStudentIds(_cursor.isNull(_cursorIndexOfMViewedStudentIds) ? null : _cursor.getString(_cursorIndexOfMViewedStudentIds));
                _result = _tmp;
            } else {
                _result = null;
            }
            _cursor.close();
            _statement.release();
            return _result;
        } catch (Throwable th) {
            _cursor.close();
            _statement.release();
            throw th;
        }
    }

    @Override
    // app.db.dao.InsightDao
    public void deleteAll() {
        mDb.assertNotSuspendingTransaction();
        // The shared statement is borrowed here and given back in the outer finally, even when the
        // transaction throws.
        SupportSQLiteStatement _stmt = mClearStatement.acquire();
        try {
            mDb.beginTransaction();
            try {
                // Deletes all rows in one statement; the count it returns is unused.
                _stmt.executeUpdateDelete();
                mDb.setTransactionSuccessful();
            } finally {
                mDb.endTransaction();
            }
        } finally {
            mClearStatement.release(_stmt);
        }
    }

    @Override
    // app.db.dao.InsightDao
    public List<Insight> findAllOrderedBy(String query) {
        // The ORDER BY clause is written into the SQL, so it names columns rather than a bound
        // constant value.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM insights ORDER BY " + query, 0);
        mDb.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(mDb, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
            int _cursorIndexOfMNotViewedParentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "not_viewed_parent_ids");
            int _cursorIndexOfMViewedParentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed_parent_ids");
            int _cursorIndexOfMNotViewedStudentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "not_viewed_student_ids");
            int _cursorIndexOfMViewedStudentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed_student_ids");
            // Presized to the row count; no rows gives an empty list, never null.
            List<Insight> _result = new ArrayList<>(_cursor.getCount());
            // Rows are read in the order the ORDER BY produced, each exactly once.
            while (_cursor.moveToNext()) {
                Insight _item = new Insight();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setCachedAt(_cursor.getLong(_cursorIndexOfCachedAt));
                // NULL text columns become null fields here too, for the same reason as in
                // findById.
                _item.setMNotViewedParentIds(_cursor.isNull(_cursorIndexOfMNotViewedParentIds) ? null : _cursor.getString(_cursorIndexOfMNotViewedParentIds));
                _item.setMViewedParentIds(_cursor.isNull(_cursorIndexOfMViewedParentIds) ? null : _cursor.getString(_cursorIndexOfMViewedParentIds));
                _item.setMNotViewedStudentIds(_cursor.isNull(_cursorIndexOfMNotViewedStudentIds) ? null : _cursor.getString(_cursorIndexOfMNotViewedStudentIds));
                _item.setMViewedStudentIds(_cursor.isNull(_cursorIndexOfMViewedStudentIds) ? null : _cursor.getString(_cursorIndexOfMViewedStudentIds));
                _result.add(_item);
            }
            _cursor.close();
            _statement.release();
            return _result;
        } catch (Throwable th) {
            _cursor.close();
            _statement.release();
            throw th;
        }
    }

    // EntityDao entry points, forwarding to the typed methods.
    @Override
    public void update(Object item) {
        // Casting first means a wrong type throws ClassCastException before any transaction
        // begins.
        updateInsight((Insight) item);
    }

    @Override
    public void delete(Object item) {
        deleteInsight((Insight) item);
    }

    @Override
    public long insert(Object item) {
        return insertInsight((Insight) item);
    }
}
