/*
 * Maps Badge objects to rows of the badges table and back, using statement holders built once in
 * the constructor and kept for the life of this object. Insert, update and delete each run one
 * adapter inside their own transaction, so a thrown error rolls the change back, and deleteAll
 * clears the table the same way through a shared statement. The two readers acquire a pooled
 * query, walk its cursor, copy the eight columns into new Badge objects, and close the cursor and
 * release the query on every exit.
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

import uk.co.pelrevan.android.db.entities.Badge;

public final class BadgeDaoImpl implements BadgeDao {
    /**
     * Database that owns the transactions and statements every method here uses.
     */
    private final RoomDatabase mDb;

    /**
     * Upserts one Badge; kept as a field so its compiled statement can be reused across calls.
     */
    private final EntityInsertionAdapter mInsertAdapter;

    /**
     * Deletes by _id alone; the Badge's other fields play no part.
     */
    private final EntityDeletionOrUpdateAdapter mDeleteAdapter;

    /**
     * Rewrites every column of the row whose _id matches the Badge.
     */
    private final EntityDeletionOrUpdateAdapter mUpdateAdapter;

    /**
     * Shared so repeated deleteAll calls reuse one compiled statement.
     */
    private final SharedSQLiteStatement mClearStatement;

    public BadgeDaoImpl(RoomDatabase database) {
        mDb = database;
        mInsertAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that conflicts on a unique key be overwritten instead of
                // failing the insert; the eight placeholders are filled by position in the column
                // order listed here.
                return "INSERT OR REPLACE INTO `badges` (`_id`,`name`,`description`,`color`,`icon`,`is_active`,`is_global`,`cached_at`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object entity) {
                // The adapter hands entities over as Object, so anything but a Badge fails here
                // with ClassCastException.
                bindValues(stmt, (Badge) entity);
            }

            protected void bindValues(SupportSQLiteStatement stmt, Badge value) {
                // Placeholder numbers must follow the column list in createQuery; reordering one
                // without the other writes fields into the wrong columns.
                stmt.bindLong(1, value.getId());
                stmt.bindString(2, value.getName());
                stmt.bindString(3, value.getDescription());
                stmt.bindString(4, value.getColor() );
                stmt.bindString(5, value.getIcon());
                // Booleans are stored as 1 or 0; the readers turn any non-zero value back into
                // true.
                stmt.bindLong(6, (long) (value.isActive() ? 1 : 0));
                stmt.bindLong(7, (long) (value.isGlobal() ? 1 : 0));
                stmt.bindLong(8, value.getCachedAt());
            }
        };
        mDeleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `badges` WHERE `_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object entity) {
                bindValues(stmt, (Badge) entity);
            }

            protected void bindValues(SupportSQLiteStatement stmt, Badge value) {
                // Only the id is bound, so the row with that _id is removed whatever its other
                // columns hold; no match removes nothing and raises no error.
                stmt.bindLong(1, value.getId());
            }
        };
        mUpdateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation throw, which skips
                // setTransactionSuccessful so the surrounding transaction rolls back.
                return "UPDATE OR ABORT `badges` SET `_id` = ?,`name` = ?,`description` = ?,`color` = ?,`icon` = ?,`is_active` = ?,`is_global` = ?,`cached_at` = ? WHERE `_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object entity) {
                bindValues(stmt, (Badge) entity);
            }

            protected void bindValues(SupportSQLiteStatement stmt, Badge value) {
                stmt.bindLong(1, value.getId());
                stmt.bindString(2, value.getName());
                stmt.bindString(3, value.getDescription());
                stmt.bindString(4, value.getColor());
                stmt.bindString(5, value.getIcon());
                stmt.bindLong(6, (long) (value.isActive() ? 1 : 0));
                stmt.bindLong(7, (long) (value.isGlobal() ? 1 : 0));
                stmt.bindLong(8, value.getCachedAt());
                // The ninth placeholder feeds the WHERE clause from the same getId as the first,
                // so the row is found by its id and its _id is rewritten to that same value.
                stmt.bindLong(9, value.getId());
            }
        };
        mClearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes all rows; on an empty table it simply affects none.
                return "DELETE FROM badges";
            }
        };
    }

    public static List getConverters() {
        // No type converters are needed; every field is written as a long or a String.
        return Collections.emptyList();
    }

    public long insertBadge(Badge item) {
        // Throws IllegalStateException if this blocking method is called inside a suspending
        // transaction, before any work starts.
        mDb.assertNotSuspendingTransaction();
        mDb.beginTransaction();
        try {
            // Returns the row id SQLite reports for the inserted row, which under OR REPLACE is
            // that of the new row.
            long insert = mInsertAdapter.insertAndReturnId(item);
            // Marking success before endTransaction is what commits; if insertAndReturnId throws,
            // this is skipped and endTransaction rolls back.
            mDb.setTransactionSuccessful();
            return insert;
        } finally {
            mDb.endTransaction();
        }
    }

    public void deleteBadge(Badge item) {
        mDb.assertNotSuspendingTransaction();
        mDb.beginTransaction();
        try {
            mDeleteAdapter.handle(item);
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }
    }

    public void updateBadge(Badge item) {
        mDb.assertNotSuspendingTransaction();
        mDb.beginTransaction();
        try {
            mUpdateAdapter.handle(item);
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }
    }

    @Override
    // app.db.dao.BadgeDao
    public Badge findById(long id) {
        Badge _result;
        // Takes a pooled query with one argument slot; it must be released on every exit so the
        // pool can reuse it.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM badges WHERE _id = ? LIMIT 1", 1);
        _statement.bindLong(1, id);
        mDb.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(mDb, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
            int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
            int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
            int _cursorIndexOfIsGlobal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_global");
            int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
            // LIMIT 1 yields at most one row; with none, moveToFirst is false and null is
            // returned.
            if (_cursor.moveToFirst()) {
                Badge _tmp = new Badge();
                _tmp.setId(_cursor.getLong(_cursorIndexOfId));
                _tmp.setName(_cursor.getString(_cursorIndexOfName));
                _tmp.setDescription(_cursor.getString(_cursorIndexOfDescription));
                _tmp.setColor(_cursor.getString(_cursorIndexOfColor));
                _tmp.setIcon(_cursor.getString(_cursorIndexOfIcon));
                _tmp.setActive(_cursor.getInt(_cursorIndexOfIsActive) != 0);
                _tmp.setGlobal(_cursor.getInt(_cursorIndexOfIsGlobal) != 0);
                _tmp.setCachedAt(_cursor.getLong(_cursorIndexOfCachedAt));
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
    // app.db.dao.BadgeDao
    public void deleteAll() {
        mDb.assertNotSuspendingTransaction();
        // Borrows the shared statement; the outer finally hands it back even if the transaction
        // throws.
        SupportSQLiteStatement _stmt = mClearStatement.acquire();
        try {
            mDb.beginTransaction();
            try {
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
    // app.db.dao.BadgeDao
    public List<Badge> findAllOrderedBy(String query) {
        // The order string is written into the SQL, so its terms name columns.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM badges ORDER BY " + query, 0);
        mDb.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(mDb, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
            int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
            int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
            int _cursorIndexOfIsGlobal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_global");
            int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
            // Sized by the row count; with no rows the loop never runs and an empty list, not
            // null, is returned.
            List<Badge> _result = new ArrayList<>(_cursor.getCount());
            // The cursor starts before the first row, so each row is visited once, in the order
            // the ORDER BY produced.
            while (_cursor.moveToNext()) {
                Badge _item = new Badge();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
                _item.setColor(_cursor.getString(_cursorIndexOfColor));
                _item.setIcon(_cursor.getString(_cursorIndexOfIcon));
                _item.setActive(_cursor.getInt(_cursorIndexOfIsActive) != 0);
                _item.setGlobal(_cursor.getInt(_cursorIndexOfIsGlobal) != 0);
                _item.setCachedAt(_cursor.getLong(_cursorIndexOfCachedAt));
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
        // A non-Badge argument throws ClassCastException here, before any transaction starts.
        updateBadge((Badge) item);
    }

    @Override
    public void delete(Object item) {
        deleteBadge((Badge) item);
    }

    @Override
    public long insert(Object item) {
        return insertBadge((Badge) item);
    }
}
