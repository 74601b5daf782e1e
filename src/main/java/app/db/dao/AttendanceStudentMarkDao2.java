/*
 * Reads and writes rows of the attendance_student_marks table through Room's RoomDatabase, mapping
 * each row to an AttendanceStudentMark. The constructor compiles three entity adapters and one
 * shared statement, and each write method reuses one of them inside a transaction it opens and
 * closes itself. The Object-typed insert, update and delete cast their argument and forward to
 * insertMark, updateMark and deleteMark. Reads come in two forms: findById, which requires every
 * column to be present, and getAllByQuery, which runs a caller-built query and maps each row
 * through a converter that tolerates missing columns. Rows are keyed by _id, carried in the entity
 * as its generated id, while the separate id column is set on the entity after construction.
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
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import uk.co.pelrevan.android.db.entities.AttendanceStudentMark;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AttendanceStudentMarkDao2 implements AttendanceStudentMarkDao {
    // Database handle shared by every adapter and statement below; each write opens and closes its
    // transaction on it.
    private final RoomDatabase __db;

    // Built once in the constructor and reused by insertMark, which reads back the row id of the
    // inserted row.
    private final EntityInsertionAdapter __insertionAdapterOfAttendanceStudentMark;

    // Used only by deleteMark; it matches rows on _id alone.
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAttendanceStudentMark;

    // Used only by updateMark; it rewrites every column of the row whose _id equals the entity's
    // generated id.
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfAttendanceStudentMark;

    // Holds one compiled table-wide DELETE that clear acquires and releases around each run.
    private final SharedSQLiteStatement __preparedStmtOfClear;

    public AttendanceStudentMarkDao2(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        // Bind positions in bind must follow the column order of the INSERT text exactly: position
        // 1 is _id, up to position 11 for id.
        this.__insertionAdapterOfAttendanceStudentMark = new EntityInsertionAdapter<AttendanceStudentMark>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // nullif(?, 0) turns a generated id of 0 into NULL, letting the database assign
                // the _id for a new row; any other value is written as the key, and OR REPLACE
                // swaps out an existing row that conflicts with it.
                return "INSERT OR REPLACE INTO `attendance_student_marks` (`_id`,`type`,`name`,`description`,`mark`,`key`,`session_key`,`period_time`,`day`,`cached_at`,`id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                @NonNull final AttendanceStudentMark entity) {
                // The generated id fills _id; the entity's getId value goes to the separate id
                // column at position 11.
                statement.bindLong(1, entity.getGeneratedId());
                // Each nullable string gets its own null branch so that a null field is stored as
                // SQL NULL; the same pattern repeats for positions 2 to 8.
                if (entity.getType() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getType());
                }
                if (entity.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getName());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getDescription());
                }
                if (entity.getMark() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getMark());
                }
                if (entity.getKey() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getKey());
                }
                if (entity.getSessionKey() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getSessionKey());
                }
                if (entity.getPeriodTime() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getPeriodTime());
                }
                // The day, cached_at and id values are bound as plain longs with no null branch.
                statement.bindLong(9, entity.getDayInMillis());
                statement.bindLong(10, entity.getCachedAt());
                statement.bindLong(11, entity.getId());
            }
        };
        this.__deletionAdapterOfAttendanceStudentMark = new EntityDeletionOrUpdateAdapter<AttendanceStudentMark>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // Only the generated id is bound, so every other field of the passed mark is
                // ignored when deleting.
                return "DELETE FROM `attendance_student_marks` WHERE `_id` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                @NonNull final AttendanceStudentMark entity) {
                statement.bindLong(1, entity.getGeneratedId());
            }
        };
        this.__updateAdapterOfAttendanceStudentMark = new EntityDeletionOrUpdateAdapter<AttendanceStudentMark>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // Twelve parameters: the eleven columns in the same order as the insert, then the
                // _id used in the WHERE clause.
                return "UPDATE OR ABORT `attendance_student_marks` SET `_id` = ?,`type` = ?,`name` = ?,`description` = ?,`mark` = ?,`key` = ?,`session_key` = ?,`period_time` = ?,`day` = ?,`cached_at` = ?,`id` = ? WHERE `_id` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                @NonNull final AttendanceStudentMark entity) {
                // Positions 1 to 11 mirror the insert binding; position 12 repeats the generated
                // id for the WHERE clause.
                statement.bindLong(1, entity.getGeneratedId());
                if (entity.getType() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getType());
                }
                if (entity.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getName());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getDescription());
                }
                if (entity.getMark() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getMark());
                }
                if (entity.getKey() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getKey());
                }
                if (entity.getSessionKey() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getSessionKey());
                }
                if (entity.getPeriodTime() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getPeriodTime());
                }
                statement.bindLong(9, entity.getDayInMillis());
                statement.bindLong(10, entity.getCachedAt());
                statement.bindLong(11, entity.getId());
                // Binding the same generated id at 1 and 12 keeps the row on its current key; a
                // mark whose generated id matches no row changes nothing and raises no error here.
                statement.bindLong(12, entity.getGeneratedId());
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // No WHERE clause, so running this empties the whole table.
                final String _query = "DELETE FROM attendance_student_marks";
                return _query;
            }
        };
    }

    @Override
    public long insert(Object mark) {
        // The argument must be an AttendanceStudentMark; any other type fails the cast with a
        // ClassCastException before the database is touched.
        return insertMark((AttendanceStudentMark) mark);
    }

    @Override
    public void update(Object mark) {
        updateMark((AttendanceStudentMark) mark);
    }

    @Override
    public void delete(Object mark) {
        deleteMark((AttendanceStudentMark) mark);
    }

    @NonNull
    public static List<Object> emptyList() {
        return Collections.emptyList();
    }

    public long insertMark(final AttendanceStudentMark mark) {
        // Room check that this blocking call is not made from inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        // The insert runs in its own transaction; if insertAndReturnId throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the insert back.
        __db.beginTransaction();
        try {
            // Returns the row id of the row just written, which for a mark passed with generated
            // id 0 is the _id the database assigned.
            final long _result = __insertionAdapterOfAttendanceStudentMark.insertAndReturnId(mark);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    public void deleteMark(final AttendanceStudentMark mark) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns how many rows were deleted; that count is dropped, so deleting a mark
            // with no matching row passes silently.
            __deletionAdapterOfAttendanceStudentMark.handle(mark);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    public void updateMark(final AttendanceStudentMark mark) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // As with delete, the affected-row count from handle is discarded.
            __updateAdapterOfAttendanceStudentMark.handle(mark);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public AttendanceStudentMark findById(final long id) {
        // LIMIT 1 because _id identifies at most one row; the single placeholder is the id
        // argument.
        final String _sql = "SELECT * FROM attendance_student_marks WHERE _id = ? LIMIT 1";
        // The query object comes from Room's pool and must be released, which happens after the
        // cursor closes in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // SELECT * should return every column; getColumnIndexOrThrow raises an exception if
            // one is missing, for example after a schema change.
            final int _cursorIndexOfGeneratedId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfMark = CursorUtil.getColumnIndexOrThrow(_cursor, "mark");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfSessionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "session_key");
            final int _cursorIndexOfPeriodTime = CursorUtil.getColumnIndexOrThrow(_cursor, "period_time");
            final int _cursorIndexOfDayInMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
            final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final AttendanceStudentMark _result;
            // No matching row makes moveToFirst return false, and the method returns null rather
            // than throwing.
            if (_cursor.moveToFirst()) {
                final long _tmpGeneratedId;
                _tmpGeneratedId = _cursor.getLong(_cursorIndexOfGeneratedId);
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                final String _tmpMark;
                if (_cursor.isNull(_cursorIndexOfMark)) {
                    _tmpMark = null;
                } else {
                    _tmpMark = _cursor.getString(_cursorIndexOfMark);
                }
                final String _tmpKey;
                if (_cursor.isNull(_cursorIndexOfKey)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getString(_cursorIndexOfKey);
                }
                final String _tmpSessionKey;
                if (_cursor.isNull(_cursorIndexOfSessionKey)) {
                    _tmpSessionKey = null;
                } else {
                    _tmpSessionKey = _cursor.getString(_cursorIndexOfSessionKey);
                }
                final String _tmpPeriodTime;
                if (_cursor.isNull(_cursorIndexOfPeriodTime)) {
                    _tmpPeriodTime = null;
                } else {
                    _tmpPeriodTime = _cursor.getString(_cursorIndexOfPeriodTime);
                }
                final long _tmpDayInMillis;
                _tmpDayInMillis = _cursor.getLong(_cursorIndexOfDayInMillis);
                final long _tmpCachedAt;
                _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
                // The constructor takes ten values and not the id column, so id is applied through
                // setId on the next line.
                _result = new AttendanceStudentMark(_tmpGeneratedId,_tmpType,_tmpName,_tmpDescription,_tmpMark,_tmpKey,_tmpSessionKey,_tmpPeriodTime,_tmpDayInMillis,_tmpCachedAt);
                _result.setId(_cursor.getLong(_cursorIndexOfId));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, and this runs whether
            // mapping succeeded or threw.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void clear() {
        // The shared statement is acquired outside the transaction and released in the outer
        // finally, so it goes back for reuse even when the delete or commit throws.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        try {
            __db.beginTransaction();
            try {
                // Returns the number of rows deleted, which clear discards.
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
    public List<AttendanceStudentMark> getAllByQuery(final SupportSQLiteQuery query) {
        // The caller supplies the whole query, including its projection and any filter, so the
        // returned list holds whatever rows and columns that query yields.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
            // Sized from the cursor's row count so the list does not grow while rows are added; an
            // empty result gives an empty list, never null.
            final List<AttendanceStudentMark> _result = new ArrayList<AttendanceStudentMark>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AttendanceStudentMark _item;
                // The converter looks up column indexes again for each row and fills in defaults
                // for any column the query did not select.
                _item = __entityCursorConverter_appDbEntitiesAttendanceStudentMark(_cursor);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    // Columns missing from the projection fall back to defaults.
    private AttendanceStudentMark __entityCursorConverter_appDbEntitiesAttendanceStudentMark(
            @NonNull final Cursor cursor) {
        // getColumnIndex returns -1 for a column absent from the cursor instead of throwing; every
        // field below tests for that value.
        final int _cursorIndexOfGeneratedId = CursorUtil.getColumnIndex(cursor, "_id");
        final int _cursorIndexOfType = CursorUtil.getColumnIndex(cursor, "type");
        final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "name");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(cursor, "description");
        final int _cursorIndexOfMark = CursorUtil.getColumnIndex(cursor, "mark");
        final int _cursorIndexOfKey = CursorUtil.getColumnIndex(cursor, "key");
        final int _cursorIndexOfSessionKey = CursorUtil.getColumnIndex(cursor, "session_key");
        final int _cursorIndexOfPeriodTime = CursorUtil.getColumnIndex(cursor, "period_time");
        final int _cursorIndexOfDayInMillis = CursorUtil.getColumnIndex(cursor, "day");
        final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndex(cursor, "cached_at");
        final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
        final AttendanceStudentMark _entity;
        final long _tmpGeneratedId;
        // For example, a query that selects only `mark` leaves the generated id at 0, the day and
        // cached_at at 0 and the other strings null.
        if (_cursorIndexOfGeneratedId == -1) {
            _tmpGeneratedId = 0;
        } else {
            _tmpGeneratedId = cursor.getLong(_cursorIndexOfGeneratedId);
        }
        final String _tmpType;
        if (_cursorIndexOfType == -1) {
            _tmpType = null;
        } else {
            // A present column can still hold SQL NULL, which is read back as a null string.
            if (cursor.isNull(_cursorIndexOfType)) {
                _tmpType = null;
            } else {
                _tmpType = cursor.getString(_cursorIndexOfType);
            }
        }
        final String _tmpName;
        if (_cursorIndexOfName == -1) {
            _tmpName = null;
        } else {
            if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
            } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
            }
        }
        final String _tmpDescription;
        if (_cursorIndexOfDescription == -1) {
            _tmpDescription = null;
        } else {
            if (cursor.isNull(_cursorIndexOfDescription)) {
                _tmpDescription = null;
            } else {
                _tmpDescription = cursor.getString(_cursorIndexOfDescription);
            }
        }
        final String _tmpMark;
        if (_cursorIndexOfMark == -1) {
            _tmpMark = null;
        } else {
            if (cursor.isNull(_cursorIndexOfMark)) {
                _tmpMark = null;
            } else {
                _tmpMark = cursor.getString(_cursorIndexOfMark);
            }
        }
        final String _tmpKey;
        if (_cursorIndexOfKey == -1) {
            _tmpKey = null;
        } else {
            if (cursor.isNull(_cursorIndexOfKey)) {
                _tmpKey = null;
            } else {
                _tmpKey = cursor.getString(_cursorIndexOfKey);
            }
        }
        final String _tmpSessionKey;
        if (_cursorIndexOfSessionKey == -1) {
            _tmpSessionKey = null;
        } else {
            if (cursor.isNull(_cursorIndexOfSessionKey)) {
                _tmpSessionKey = null;
            } else {
                _tmpSessionKey = cursor.getString(_cursorIndexOfSessionKey);
            }
        }
        final String _tmpPeriodTime;
        if (_cursorIndexOfPeriodTime == -1) {
            _tmpPeriodTime = null;
        } else {
            if (cursor.isNull(_cursorIndexOfPeriodTime)) {
                _tmpPeriodTime = null;
            } else {
                _tmpPeriodTime = cursor.getString(_cursorIndexOfPeriodTime);
            }
        }
        final long _tmpDayInMillis;
        if (_cursorIndexOfDayInMillis == -1) {
            _tmpDayInMillis = 0;
        } else {
            _tmpDayInMillis = cursor.getLong(_cursorIndexOfDayInMillis);
        }
        final long _tmpCachedAt;
        if (_cursorIndexOfCachedAt == -1) {
            _tmpCachedAt = 0;
        } else {
            _tmpCachedAt = cursor.getLong(_cursorIndexOfCachedAt);
        }
        _entity = new AttendanceStudentMark(_tmpGeneratedId,_tmpType,_tmpName,_tmpDescription,_tmpMark,_tmpKey,_tmpSessionKey,_tmpPeriodTime,_tmpDayInMillis,_tmpCachedAt);
        // When the query omits the id column, setId is not called and the entity keeps whatever id
        // its constructor set.
        if (_cursorIndexOfId != -1) {
            _entity.setId(cursor.getLong(_cursorIndexOfId));
        }
        return _entity;
    }
}
