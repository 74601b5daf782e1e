/*
 * Stores AttendanceRegister entities in the attendance_registers table through Room. The
 * constructor builds four statement holders against one RoomDatabase: an insert-or-replace, a
 * delete keyed on _id, an update keyed on _id and a delete of all rows. Each write method runs its
 * one statement inside its own transaction, and the untyped insert, update and delete overrides
 * cast their argument and forward to the typed methods. Reads take two routes: getByKey runs a
 * fixed single-row query that needs every column, while getAll maps the rows of a caller-built
 * query through readRegister, which tolerates absent columns.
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

import uk.co.pelrevan.android.db.entities.AttendanceRegister;

public final class AttendanceRegisterDao2 implements AttendanceRegisterDao {
    /**
     * Shared by all four statement holders and both queries; the write methods open and close a
     * transaction on it around each statement.
     */
    private final RoomDatabase database;
    /**
     * Deletes the row whose _id matches the entity's id; used only by deleteRegister.
     */
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    /**
     * Runs the INSERT OR REPLACE for insertRegister; its bind order must match the 19 column names
     * in its SQL.
     */
    private final EntityInsertionAdapter insertionAdapter;
    /**
     * Built once and reused by clearAll to delete every row of the table.
     */
    private final SharedSQLiteStatement clearStatement;
    /**
     * Rewrites all 19 columns of the row whose _id equals the entity's id; used only by
     * updateRegister.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    public AttendanceRegisterDao2(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a new row that clashes on a unique or primary key makes SQLite
                // delete the existing row and insert this one, so inserting a register whose key
                // already exists overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `attendance_registers` (`_id`,`attendance_register_id`,`student_id`,`student_forename`,`student_surname`,`student_gender`,`student_avatar`,`mark`,`previous_marks_raw_data`,`notes`,`date`,`class_group_id`,`register_type`,`notes_author_id`,`late_minutes`,`request_hash`,`offline`,`is_guest`,`cached_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                // Room passes the entity as Object, so an argument that is not an
                // AttendanceRegister fails here with ClassCastException.
                bindInsert(statement, (AttendanceRegister) entity);
            }

            // Binds placeholders 1 to 19 in the order the INSERT lists its columns; for example
            // the 8th is mark, so moving a column in the SQL without moving its index here writes
            // values into the wrong columns. Strings bound with no null check are expected to be
            // non-null; only mark, previous marks, notes, late minutes and offline are written as
            // SQL NULL when absent.
            protected void bindInsert(SupportSQLiteStatement statement, AttendanceRegister entity) {
                statement.bindString(1, entity.getId());
                statement.bindLong(2, entity.getAttendanceRegisterId());
                statement.bindLong(3, entity.getStudentId());
                statement.bindString(4, entity.getStudentForename());
                statement.bindString(5, entity.getStudentSurname());
                statement.bindString(6, entity.getStudentGenderRawData());
                statement.bindString(7, entity.getStudentAvatarRawData());
                if (entity.getMark() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getMark());
                }
                if (entity.getPreviousMarksRawData() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getPreviousMarksRawData());
                }
                if (entity.getNotes() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getNotes());
                }
                statement.bindLong(11, entity.getDateMillis());
                statement.bindLong(12, entity.getClassGroupId());
                statement.bindString(13, entity.getRegisterType());
                statement.bindLong(14, entity.getNotesAuthorId());
                if (entity.getLateMinutes() == null) {
                    statement.bindNull(15);
                } else {
                    // The Integer is unboxed and stored as an integer, so a lateness of 5 is
                    // stored as 5, while a null stays NULL and both readers return it as null.
                    statement.bindLong(15, entity.getLateMinutes().intValue());
                }
                statement.bindString(16, entity.getRequestHash());
                if (entity.getOffline() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getOffline());
                }
                // Booleans are stored as 1 or 0; both readers turn any nonzero value back into
                // true.
                statement.bindLong(18, entity.isGuest() ? 1L : 0L);
                statement.bindLong(19, entity.getCachedAt());
            }
        };
        // handle binds the entity's id into the single placeholder and runs the DELETE, so a
        // register with no matching row deletes nothing and does not throw.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `attendance_registers` WHERE `_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                bindDelete(statement, (AttendanceRegister) entity);
            }

            protected void bindDelete(SupportSQLiteStatement statement, AttendanceRegister entity) {
                statement.bindString(1, entity.getId());
            }
        };
        // Its SET list mirrors the insert's column list, plus a 20th placeholder for the WHERE
        // clause.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation abort this statement and throw, and the
                // throw skips setTransactionSuccessful in updateRegister, so the transaction rolls
                // back.
                return "UPDATE OR ABORT `attendance_registers` SET `_id` = ?,`attendance_register_id` = ?,`student_id` = ?,`student_forename` = ?,`student_surname` = ?,`student_gender` = ?,`student_avatar` = ?,`mark` = ?,`previous_marks_raw_data` = ?,`notes` = ?,`date` = ?,`class_group_id` = ?,`register_type` = ?,`notes_author_id` = ?,`late_minutes` = ?,`request_hash` = ?,`offline` = ?,`is_guest` = ?,`cached_at` = ? WHERE `_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                bindUpdate(statement, (AttendanceRegister) entity);
            }

            protected void bindUpdate(SupportSQLiteStatement statement, AttendanceRegister entity) {
                statement.bindString(1, entity.getId());
                statement.bindLong(2, entity.getAttendanceRegisterId());
                statement.bindLong(3, entity.getStudentId());
                statement.bindString(4, entity.getStudentForename());
                statement.bindString(5, entity.getStudentSurname());
                statement.bindString(6, entity.getStudentGenderRawData());
                statement.bindString(7, entity.getStudentAvatarRawData());
                if (entity.getMark() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getMark());
                }
                if (entity.getPreviousMarksRawData() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getPreviousMarksRawData());
                }
                if (entity.getNotes() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getNotes());
                }
                statement.bindLong(11, entity.getDateMillis());
                statement.bindLong(12, entity.getClassGroupId());
                statement.bindString(13, entity.getRegisterType());
                statement.bindLong(14, entity.getNotesAuthorId());
                if (entity.getLateMinutes() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, entity.getLateMinutes().intValue());
                }
                statement.bindString(16, entity.getRequestHash());
                if (entity.getOffline() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getOffline());
                }
                statement.bindLong(18, entity.isGuest() ? 1L : 0L);
                statement.bindLong(19, entity.getCachedAt());
                // The WHERE placeholder takes the same id as the SET of _id, so for an entity with
                // id abc the statement sets _id to abc where _id is abc. This update never moves a
                // row to a new key, and an id with no row changes nothing.
                statement.bindString(20, entity.getId());
            }
        };
        // SharedSQLiteStatement builds the statement once and hands out the same instance through
        // acquire; clearAll releases it after use so the next call can reuse it.
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM attendance_registers";
            }
        };
    }

    /**
     * Returns the shared immutable empty list from Collections, so adding to it throws
     * UnsupportedOperationException.
     */
    public static List getEmptyList() {
        return Collections.emptyList();
    }

    /**
     * Returns the SQLite row id reported for the inserted row; under OR REPLACE this is the id of
     * the new row even when an older one was removed.
     */
    public long insertRegister(AttendanceRegister attendanceRegister) {
        // Fails fast if this blocking call is made inside a suspending Room transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long rowId = this.insertionAdapter.insertAndReturnId(attendanceRegister);
            // Reached only after the insert returns; if insertAndReturnId throws, this line is
            // skipped and endTransaction rolls the insert back.
            this.database.setTransactionSuccessful();
            return rowId;
        } finally {
            // Runs on every path, committing when marked successful and rolling back otherwise, so
            // no transaction is left open.
            this.database.endTransaction();
        }
    }

    public void updateRegister(AttendanceRegister attendanceRegister) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle returns the number of rows changed, which is dropped here, so the caller
            // cannot tell an update that matched no row from one that did.
            this.updateAdapter.handle(attendanceRegister);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public void deleteRegister(AttendanceRegister attendanceRegister) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // As in updateRegister, the affected-row count is dropped, so deleting a register that
            // is not stored passes silently.
            this.deletionAdapter.handle(attendanceRegister);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * The untyped interface methods cast and forward; any other type throws ClassCastException
     * before a transaction is opened.
     */
    @Override
    public void update(Object entity) {
        updateRegister((AttendanceRegister) entity);
    }

    @Override
    public void delete(Object entity) {
        deleteRegister((AttendanceRegister) entity);
    }

    @Override
    public long insert(Object entity) {
        return insertRegister((AttendanceRegister) entity);
    }

    /**
     * Runs whatever query the caller built and maps each row through readRegister, so a query that
     * selects only some columns still yields registers, with the unselected fields defaulted. The
     * caller keeps the query object; only the cursor is closed here.
     */
    @Override
    public List<AttendanceRegister> getAll(SupportSQLiteQuery query) {
        this.database.assertNotSuspendingTransaction();
        // false tells DBUtil not to copy the cursor into memory first, and null means no
        // cancellation signal.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Presized to the row count; an empty result gives an empty mutable list, not null.
            ArrayList registers = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                AttendanceRegister register = readRegister(cursor);
                registers.add(register);
            }
            return registers;
        } finally {
            cursor.close();
        }
    }

    /**
     * Loads the row whose _id equals key, or returns null when none matches.
     */
    @Override
    public AttendanceRegister getByKey(String key) {
        // acquire takes a pooled query with room for one argument, which the finally block hands
        // back; LIMIT 1 stops at the first match.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM attendance_registers WHERE _id = ? LIMIT 1", 1);
        statement.bindString(1, key);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            // These lookups go through CursorUtil.e, whereas readRegister uses CursorUtil.d and checks
            // each index for -1.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int registerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attendance_register_id");
            int studentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "student_id");
            int forenameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "student_forename");
            int surnameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "student_surname");
            int genderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "student_gender");
            int avatarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "student_avatar");
            int markIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mark");
            int previousMarksIndex = CursorUtil.getColumnIndexOrThrow(cursor, "previous_marks_raw_data");
            int notesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notes");
            int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int classGroupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "class_group_id");
            int registerTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "register_type");
            int notesAuthorIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notes_author_id");
            int lateMinutesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "late_minutes");
            int requestHashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "request_hash");
            int offlineIndex = CursorUtil.getColumnIndexOrThrow(cursor, "offline");
            int isGuestIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_guest");
            int cachedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cached_at");
            AttendanceRegister attendanceRegister = null;
            // moveToFirst is false on an empty result, which leaves attendanceRegister null.
            if (cursor.moveToFirst()) {
                // Arguments follow the table's column order. The isNull checks keep stored NULLs
                // as null: without the check a NULL late_minutes would come back as 0 from getInt
                // instead of a null Integer.
                attendanceRegister = new AttendanceRegister(cursor.getString(idIndex), cursor.getLong(registerIdIndex), cursor.getLong(studentIdIndex), cursor.getString(forenameIndex), cursor.getString(surnameIndex), cursor.getString(genderIndex), cursor.getString(avatarIndex), cursor.isNull(markIndex) ? null : cursor.getString(markIndex), cursor.isNull(previousMarksIndex) ? null : cursor.getString(previousMarksIndex), cursor.isNull(notesIndex) ? null : cursor.getString(notesIndex), cursor.getLong(dateIndex), cursor.getLong(classGroupIdIndex), cursor.getString(registerTypeIndex), cursor.getLong(notesAuthorIdIndex), cursor.isNull(lateMinutesIndex) ? null : Integer.valueOf(cursor.getInt(lateMinutesIndex)), cursor.getString(requestHashIndex), cursor.isNull(offlineIndex) ? null : cursor.getString(offlineIndex), cursor.getInt(isGuestIndex) != 0, cursor.getLong(cachedAtIndex));
            }
            return attendanceRegister;
        } finally {
            // The cursor is closed before the query goes back to the pool, and both happen even
            // when a column lookup throws.
            cursor.close();
            statement.release();
        }
    }

    // Columns missing from the result set fall back to null, zero or false.
    private AttendanceRegister readRegister(Cursor cursor) {
        // Indexes are looked up by name and come back as -1 for any column the caller's query did
        // not select; each read below tests for -1 before touching the cursor.
        int idIndex = CursorUtil.getColumnIndex(cursor, "_id");
        int registerIdIndex = CursorUtil.getColumnIndex(cursor, "attendance_register_id");
        int studentIdIndex = CursorUtil.getColumnIndex(cursor, "student_id");
        int forenameIndex = CursorUtil.getColumnIndex(cursor, "student_forename");
        int surnameIndex = CursorUtil.getColumnIndex(cursor, "student_surname");
        int genderIndex = CursorUtil.getColumnIndex(cursor, "student_gender");
        int avatarIndex = CursorUtil.getColumnIndex(cursor, "student_avatar");
        int markIndex = CursorUtil.getColumnIndex(cursor, "mark");
        int previousMarksIndex = CursorUtil.getColumnIndex(cursor, "previous_marks_raw_data");
        int notesIndex = CursorUtil.getColumnIndex(cursor, "notes");
        int dateIndex = CursorUtil.getColumnIndex(cursor, "date");
        int classGroupIdIndex = CursorUtil.getColumnIndex(cursor, "class_group_id");
        int registerTypeIndex = CursorUtil.getColumnIndex(cursor, "register_type");
        int notesAuthorIdIndex = CursorUtil.getColumnIndex(cursor, "notes_author_id");
        int lateMinutesIndex = CursorUtil.getColumnIndex(cursor, "late_minutes");
        int requestHashIndex = CursorUtil.getColumnIndex(cursor, "request_hash");
        int offlineIndex = CursorUtil.getColumnIndex(cursor, "offline");
        int isGuestIndex = CursorUtil.getColumnIndex(cursor, "is_guest");
        int cachedAtIndex = CursorUtil.getColumnIndex(cursor, "cached_at");
        String id = idIndex == -1 ? null : cursor.getString(idIndex);
        long registerId = registerIdIndex == -1 ? 0L : cursor.getLong(registerIdIndex);
        long studentId = studentIdIndex == -1 ? 0L : cursor.getLong(studentIdIndex);
        String forename = forenameIndex == -1 ? null : cursor.getString(forenameIndex);
        String surname = surnameIndex == -1 ? null : cursor.getString(surnameIndex);
        String gender = genderIndex == -1 ? null : cursor.getString(genderIndex);
        String avatar = avatarIndex == -1 ? null : cursor.getString(avatarIndex);
        // Nullable columns need both tests, so a selected mark holding NULL and an unselected mark
        // both end up null.
        String mark = (markIndex == -1 || cursor.isNull(markIndex)) ? null : cursor.getString(markIndex);
        String previousMarks = (previousMarksIndex == -1 || cursor.isNull(previousMarksIndex)) ? null : cursor.getString(previousMarksIndex);
        String notes = (notesIndex == -1 || cursor.isNull(notesIndex)) ? null : cursor.getString(notesIndex);
        long date = dateIndex == -1 ? 0L : cursor.getLong(dateIndex);
        long classGroupId = classGroupIdIndex == -1 ? 0L : cursor.getLong(classGroupIdIndex);
        String registerType = registerTypeIndex == -1 ? null : cursor.getString(registerTypeIndex);
        long notesAuthorId = notesAuthorIdIndex == -1 ? 0L : cursor.getLong(notesAuthorIdIndex);
        Integer lateMinutes = (lateMinutesIndex == -1 || cursor.isNull(lateMinutesIndex)) ? null : Integer.valueOf(cursor.getInt(lateMinutesIndex));
        String requestHash = requestHashIndex == -1 ? null : cursor.getString(requestHashIndex);
        String offline = (offlineIndex == -1 || cursor.isNull(offlineIndex)) ? null : cursor.getString(offlineIndex);
        // True only when the column is selected and nonzero, so a stored 1, or any other nonzero
        // value, reads as true.
        boolean isGuest = (isGuestIndex == -1 || cursor.getInt(isGuestIndex) == 0) ? false : true;
        return new AttendanceRegister(id, registerId, studentId, forename, surname, gender, avatar, mark, previousMarks, notes, date, classGroupId, registerType, notesAuthorId, lateMinutes, requestHash, offline, isGuest, cachedAtIndex == -1 ? 0L : cursor.getLong(cachedAtIndex));
    }

    /**
     * Deletes every row in one transaction. The shared statement is released in the outer finally,
     * so it goes back for reuse even if the delete or the commit throws.
     */
    @Override
    public void clearAll() {
        this.database.assertNotSuspendingTransaction();
        // Acquired before beginTransaction so that the outer release always pairs with it.
        SupportSQLiteStatement statement = this.clearStatement.acquire();
        try {
            this.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.clearStatement.release(statement);
        }
    }
}
