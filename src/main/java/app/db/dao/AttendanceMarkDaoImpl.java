/*
 * Maps AttendanceMark objects to and from rows of attendance_marks through Room's statement
 * adapters. The constructor compiles the insert, update, delete and delete-all statements once
 * against the database. The insert and update statements share bindAll for the column order, and
 * readAll is the one place rows become entities. Each of the four writes runs inside its own
 * transaction, which commits only when the statement completes. Both reads close their cursor in a
 * finally block.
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
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.pelrevan.android.db.entities.AttendanceMark;

/**
 * Data access for the attendance_marks table: _id, mark, desc, meaning_type, physical_type, custom, cached_at.
 */
public final class AttendanceMarkDaoImpl implements AttendanceMarkDao {
    private final RoomDatabase db;

    private final EntityInsertionAdapter insertAdapter;

    private final EntityDeletionOrUpdateAdapter deleteAdapter;

    private final EntityDeletionOrUpdateAdapter updateAdapter;

    private final SharedSQLiteStatement deleteAllStatement;

    public AttendanceMarkDaoImpl(RoomDatabase db) {
        this.db = db;
        // INSERT OR REPLACE means inserting a mark whose _id already exists replaces that row
        // instead of failing.
        this.insertAdapter = new EntityInsertionAdapter(db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `attendance_marks` (`_id`,`mark`,`desc`,`meaning_type`,`physical_type`,`custom`,`cached_at`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object value) {
                bindAll(stmt, (AttendanceMark) value);
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `attendance_marks` WHERE `_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object value) {
                stmt.bindLong(1, ((AttendanceMark) value).getId());
            }
        };
        // Binds all seven columns through bindAll and then the id again for the WHERE clause.
        // Position 1 and position 8 therefore carry the same id, so a row keeps its key. OR ABORT
        // makes a constraint conflict fail the statement; a mark with no matching row updates
        // nothing.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `attendance_marks` SET `_id` = ?,`mark` = ?,`desc` = ?,`meaning_type` = ?,`physical_type` = ?,`custom` = ?,`cached_at` = ? WHERE `_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object value) {
                AttendanceMark mark = (AttendanceMark) value;
                bindAll(stmt, mark);
                stmt.bindLong(8, mark.getId());
            }
        };
        // Compiled once and shared. Callers must acquire it and then release it, as deleteAll
        // does.
        this.deleteAllStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM attendance_marks";
            }
        };
    }

    /**
     * Positions 1 to 7 follow the column list of the insert statement and the SET list of the
     * update statement, so a column change has to be made in all three places. custom is stored as
     * 1 or 0.
     */
    private static void bindAll(SupportSQLiteStatement stmt, AttendanceMark value) {
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getMark());
        stmt.bindString(3, value.getDesc());
        stmt.bindString(4, value.getMeaningType());
        stmt.bindString(5, value.getPhysicalType());
        stmt.bindLong(6, value.getCustom() ? 1 : 0);
        stmt.bindLong(7, value.getCachedAt());
    }

    /**
     * Column indexes are looked up by name once, before the loop. A cursor missing any of the
     * seven columns throws before a row is read. Any nonzero custom value reads back as true.
     */
    private static List<AttendanceMark> readAll(Cursor cursor) {
        final int id = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
        final int mark = CursorUtil.getColumnIndexOrThrow(cursor, "mark");
        final int desc = CursorUtil.getColumnIndexOrThrow(cursor, "desc");
        final int meaningType = CursorUtil.getColumnIndexOrThrow(cursor, "meaning_type");
        final int physicalType = CursorUtil.getColumnIndexOrThrow(cursor, "physical_type");
        final int custom = CursorUtil.getColumnIndexOrThrow(cursor, "custom");
        final int cachedAt = CursorUtil.getColumnIndexOrThrow(cursor, "cached_at");
        final List<AttendanceMark> result = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            result.add(new AttendanceMark(cursor.getLong(id), cursor.getString(mark), cursor.getString(desc),
                    cursor.getString(meaningType), cursor.getString(physicalType), cursor.getInt(custom) != 0,
                    cursor.getLong(cachedAt)));
        }
        return result;
    }

    @Override
    public AttendanceMark findById(long id) {
        // LIMIT 1 with one bound argument; an empty cursor gives an empty list and so a null
        // result. The pooled query goes back to Room in the finally block.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM attendance_marks WHERE _id = ? LIMIT 1", 1);
        query.bindLong(1, id);
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            final List<AttendanceMark> rows = readAll(cursor);
            return rows.isEmpty() ? null : rows.get(0);
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * The caller builds the query, so its result columns must include all seven names that readAll
     * asks for.
     */
    @Override
    public List<AttendanceMark> findAllByQuery(SupportSQLiteQuery query) {
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            return readAll(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * The shared statement is released in the outer finally, so it returns to Room even when the
     * delete throws and endTransaction rolls back.
     */
    @Override
    public void deleteAll() {
        this.db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = this.deleteAllStatement.acquire();
        try {
            this.db.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
        } finally {
            this.deleteAllStatement.release(statement);
        }
    }

    /**
     * Returns the SQLite row id that insertAndReturnId reports for the written row.
     */
    @Override
    public long insert(AttendanceMark entity) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            final long rowId = this.insertAdapter.insertAndReturnId(entity);
            this.db.setTransactionSuccessful();
            return rowId;
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Without setTransactionSuccessful, endTransaction rolls back, so a failed update leaves the
     * table unchanged.
     */
    @Override
    public void update(AttendanceMark entity) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.updateAdapter.handle(entity);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void delete(AttendanceMark entity) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.deleteAdapter.handle(entity);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Empty because every column binds as a plain long or string, so no type converter is
     * involved.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
