/*
 * Stores and reads SubmissionMethod entities in the table submission_methods through Room on one
 * RoomDatabase. The constructor builds insert-or-replace, delete-by-id and update-by-id adapters
 * plus a shared delete-all statement, all bound to that database. Each write runs in its own
 * transaction that commits only if the statement completes. Reads build entities with the
 * no-argument constructor and setters, turning the stored 0 or 1 integers back into booleans. The
 * generic update, delete and insert cast their Object argument and delegate to the typed methods.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.pelrevan.android.db.entities.SubmissionMethod;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SubmissionMethodDao implements SubmissionMethodDao2
{
    // The database all adapters and queries here use; each write begins and ends a transaction on
    // it.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter insertionAdapterOfSubmissionMethod;

    private final EntityDeletionOrUpdateAdapter deletionAdapterOfSubmissionMethod;

    private final EntityDeletionOrUpdateAdapter updateAdapterOfSubmissionMethod;

    private final SharedSQLiteStatement preparedStatement;

    public SubmissionMethodDao(RoomDatabase __db) {
        this.__db = __db;
        this.insertionAdapterOfSubmissionMethod = new EntityInsertionAdapter<SubmissionMethod>(__db) {
            @Override
            protected String createQuery() {
                // An existing _id is replaced rather than rejected; the five columns fix bind
                // indexes 1 to 5.
                return "INSERT OR REPLACE INTO `submission_methods` (`_id`,`name`,`is_third_party_submission`,`is_global`,`cached_at`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, SubmissionMethod entity) {
                stmt.bindLong(1, entity.getId());
                stmt.bindString(2, entity.getName());
                // Booleans are stored as integers: true binds 1 and false binds 0.
                stmt.bindLong(3, entity.isThirdPartySubmission() ? 1 : 0);
                stmt.bindLong(4, entity.isGlobal() ? 1 : 0);
                stmt.bindLong(5, entity.getCachedAt());
            }
        };
        this.deletionAdapterOfSubmissionMethod = new EntityDeletionOrUpdateAdapter<SubmissionMethod>(__db) {
            @Override
            protected String createQuery() {
                // Only the id of the passed entity decides which row is removed.
                return "DELETE FROM `submission_methods` WHERE `_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, SubmissionMethod entity) {
                stmt.bindLong(1, entity.getId());
            }
        };
        this.updateAdapterOfSubmissionMethod = new EntityDeletionOrUpdateAdapter<SubmissionMethod>(__db) {
            @Override
            protected String createQuery() {
                // UPDATE OR ABORT stops on a constraint conflict; the sixth placeholder is the
                // WHERE id.
                return "UPDATE OR ABORT `submission_methods` SET `_id` = ?,`name` = ?,`is_third_party_submission` = ?,`is_global` = ?,`cached_at` = ? WHERE `_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, SubmissionMethod entity) {
                stmt.bindLong(1, entity.getId());
                stmt.bindString(2, entity.getName());
                stmt.bindLong(3, entity.isThirdPartySubmission() ? 1 : 0);
                stmt.bindLong(4, entity.isGlobal() ? 1 : 0);
                stmt.bindLong(5, entity.getCachedAt());
                // Repeats the id from index 1, so the row is matched and rewritten under the same
                // id, e.g. id 3 gives SET `_id` = 3 ... WHERE `_id` = 3.
                stmt.bindLong(6, entity.getId());
            }
        };
        this.preparedStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM submission_methods";
            }
        };
    }

    /** This DAO needs no type converters. */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Updates the data in the database for the given method.
     *
     * @param method The method to update in the database.
     */
    public void updateMethod(SubmissionMethod method) {
        // Throws if called inside a suspending Room transaction; if handle throws, the missing
        // setTransactionSuccessful makes endTransaction roll back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            updateAdapterOfSubmissionMethod.handle(method);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public SubmissionMethod findById(final long id) {
        // Pooled statement with one bind slot, released in the finally so the pool can reuse it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM submission_methods WHERE _id = ? LIMIT 1", 1);
        _statement.bindLong(1, id);
        __db.assertNotSuspendingTransaction();
        // Stays null when no row has the id.
        SubmissionMethod _result = null;
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // A column missing from the result throws here rather than defaulting.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfThirdPartySubmission = CursorUtil.getColumnIndexOrThrow(_cursor, "is_third_party_submission");
            final int _cursorIndexOfGlobal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_global");
            final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
            if (_cursor.moveToFirst()) {
                // Filled through setters, so a new column needs a setter call here and in
                // findAllSorted as well as in both bind methods.
                _result = new SubmissionMethod();
                _result.setId(_cursor.getLong(_cursorIndexOfId));
                _result.setName(_cursor.getString(_cursorIndexOfName));
                // Any non-zero stored value reads as true, e.g. 1 gives true and 0 gives false.
                _result.setThirdPartySubmission(_cursor.getInt(_cursorIndexOfThirdPartySubmission) != 0);
                _result.setGlobal(_cursor.getInt(_cursorIndexOfGlobal) != 0);
                _result.setCachedAt(_cursor.getLong(_cursorIndexOfCachedAt));
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // Acquired before the transaction so the outer finally returns it even if beginTransaction
        // fails; the deleted-row count is not used.
        final SupportSQLiteStatement _stmt = preparedStatement.acquire();
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            preparedStatement.release(_stmt);
        }
    }

    @Override
    public List<SubmissionMethod> findAllSorted(String sortOrderBy) {
        // sortOrderBy is placed in the SQL as the ORDER BY clause, so the rows are ordered by it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM submission_methods ORDER BY " + sortOrderBy, 0);
        // Zero bind arguments, since the ordering text is part of the SQL string rather than a
        // parameter.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        final List<SubmissionMethod> _result;
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfThirdPartySubmission = CursorUtil.getColumnIndexOrThrow(_cursor, "is_third_party_submission");
            final int _cursorIndexOfGlobal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_global");
            final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
            // Presized to the row count; an empty table gives an empty list, not null.
            _result = new ArrayList<SubmissionMethod>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SubmissionMethod _item = new SubmissionMethod();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.setThirdPartySubmission(_cursor.getInt(_cursorIndexOfThirdPartySubmission) != 0);
                _item.setGlobal(_cursor.getInt(_cursorIndexOfGlobal) != 0);
                _item.setCachedAt(_cursor.getLong(_cursorIndexOfCachedAt));
                _result.add(_item);
            }
        } finally {
            // Both run even if mapping throws, so the cursor is closed and the statement goes back
            // to the pool.
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    @Override
    public void update(Object entity) {
        // A non-SubmissionMethod argument throws ClassCastException before the database is
        // touched; delete and insert below behave the same way.
        updateMethod((SubmissionMethod) entity);
    }

    @Override
    public void delete(Object entity) {
        deleteMethod((SubmissionMethod) entity);
    }

    @Override
    public long insert(Object entity) {
        return insertMethod((SubmissionMethod) entity);
    }

    // Returns the SQLite row id of the inserted or replacing row, assigned inside try and returned
    // only after endTransaction has committed.
    public long insertMethod(SubmissionMethod method) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        final long _result;
        try {
            _result = insertionAdapterOfSubmissionMethod.insertAndReturnId(method);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
        return _result;
    }

    /**
     * Deletes the given method from the database.
     *
     * @param method The method to delete.
     */
    public void deleteMethod(SubmissionMethod method) {
        // Deletes by id in its own transaction; an id with no row deletes nothing and does not
        // fail.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            deletionAdapterOfSubmissionMethod.handle(method);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
