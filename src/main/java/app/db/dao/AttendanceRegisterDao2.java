package app.db.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.pelrevan.android.db.entities.AttendanceRegister;

/**
 * Room-style DAO for attendance_registers, keyed by a string _id; writes are each wrapped in one
 * transaction.
 */
public final class AttendanceRegisterDao2 implements AttendanceRegisterDao {
    private final x5.r_2 database;
    private final x5.i_2 deletionAdapter;
    private final x5.j_2 insertionAdapter;
    private final x5.x_2 clearStatement;
    private final x5.i_2 updateAdapter;

    public AttendanceRegisterDao2(x5.r_2 database) {
        this.database = database;
        this.insertionAdapter = new x5.j_2(database) {
            @Override
            protected String e() {
                // Plain INSERT OR REPLACE with a string _id: a row with the same key is replaced
                // rather than rejected, and the id is never generated here.
                return "INSERT OR REPLACE INTO `attendance_registers` (`_id`,`attendance_register_id`,`student_id`,`student_forename`,`student_surname`,`student_gender`,`student_avatar`,`mark`,`previous_marks_raw_data`,`notes`,`date`,`class_group_id`,`register_type`,`notes_author_id`,`late_minutes`,`request_hash`,`offline`,`is_guest`,`cached_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void i(e6.k_2 statement, Object entity) {
                bind2(statement, (AttendanceRegister) entity);
            }

            protected void bind2(e6.k_2 statement, AttendanceRegister entity) {
                statement.v0(1, entity.getId());
                statement.F0(2, entity.getAttendanceRegisterId());
                statement.F0(3, entity.getStudentId());
                statement.v0(4, entity.getStudentForename());
                statement.v0(5, entity.getStudentSurname());
                statement.v0(6, entity.getStudentGenderRawData());
                statement.v0(7, entity.getStudentAvatarRawData());
                // mark, previous_marks_raw_data, notes, late_minutes and offline are the nullable
                // columns, bound as SQL NULL when absent; all other values are bound directly.
                if (entity.getMark() == null) {
                    statement.Q0(8);
                } else {
                    statement.v0(8, entity.getMark());
                }
                if (entity.getPreviousMarksRawData() == null) {
                    statement.Q0(9);
                } else {
                    statement.v0(9, entity.getPreviousMarksRawData());
                }
                if (entity.getNotes() == null) {
                    statement.Q0(10);
                } else {
                    statement.v0(10, entity.getNotes());
                }
                statement.F0(11, entity.getDateMillis());
                statement.F0(12, entity.getClassGroupId());
                statement.v0(13, entity.getRegisterType());
                statement.F0(14, entity.getNotesAuthorId());
                if (entity.getLateMinutes() == null) {
                    statement.Q0(15);
                } else {
                    // late_minutes is widened to a long for binding; reads narrow it back with
                    // getInt.
                    statement.F0(15, entity.getLateMinutes().intValue());
                }
                statement.v0(16, entity.getRequestHash());
                if (entity.getOffline() == null) {
                    statement.Q0(17);
                } else {
                    statement.v0(17, entity.getOffline());
                }
                // is_guest is stored as 1 or 0.
                statement.F0(18, entity.isGuest() ? 1L : 0L);
                statement.F0(19, entity.getCachedAt());
            }
        };
        this.deletionAdapter = new x5.i_2(database) {
            @Override
            protected String e() {
                return "DELETE FROM `attendance_registers` WHERE `_id` = ?";
            }

            @Override
            protected void i(e6.k_2 statement, Object entity) {
                bind2(statement, (AttendanceRegister) entity);
            }

            protected void bind2(e6.k_2 statement, AttendanceRegister entity) {
                statement.v0(1, entity.getId());
            }
        };
        this.updateAdapter = new x5.i_2(database) {
            @Override
            protected String e() {
                return "UPDATE OR ABORT `attendance_registers` SET `_id` = ?,`attendance_register_id` = ?,`student_id` = ?,`student_forename` = ?,`student_surname` = ?,`student_gender` = ?,`student_avatar` = ?,`mark` = ?,`previous_marks_raw_data` = ?,`notes` = ?,`date` = ?,`class_group_id` = ?,`register_type` = ?,`notes_author_id` = ?,`late_minutes` = ?,`request_hash` = ?,`offline` = ?,`is_guest` = ?,`cached_at` = ? WHERE `_id` = ?";
            }

            @Override
            protected void i(e6.k_2 statement, Object entity) {
                bind2(statement, (AttendanceRegister) entity);
            }

            // Same column order as the insert binder, with the old id bound last as parameter 20
            // for the WHERE clause.
            protected void bind2(e6.k_2 statement, AttendanceRegister entity) {
                statement.v0(1, entity.getId());
                statement.F0(2, entity.getAttendanceRegisterId());
                statement.F0(3, entity.getStudentId());
                statement.v0(4, entity.getStudentForename());
                statement.v0(5, entity.getStudentSurname());
                statement.v0(6, entity.getStudentGenderRawData());
                statement.v0(7, entity.getStudentAvatarRawData());
                if (entity.getMark() == null) {
                    statement.Q0(8);
                } else {
                    statement.v0(8, entity.getMark());
                }
                if (entity.getPreviousMarksRawData() == null) {
                    statement.Q0(9);
                } else {
                    statement.v0(9, entity.getPreviousMarksRawData());
                }
                if (entity.getNotes() == null) {
                    statement.Q0(10);
                } else {
                    statement.v0(10, entity.getNotes());
                }
                statement.F0(11, entity.getDateMillis());
                statement.F0(12, entity.getClassGroupId());
                statement.v0(13, entity.getRegisterType());
                statement.F0(14, entity.getNotesAuthorId());
                if (entity.getLateMinutes() == null) {
                    statement.Q0(15);
                } else {
                    statement.F0(15, entity.getLateMinutes().intValue());
                }
                statement.v0(16, entity.getRequestHash());
                if (entity.getOffline() == null) {
                    statement.Q0(17);
                } else {
                    statement.v0(17, entity.getOffline());
                }
                statement.F0(18, entity.isGuest() ? 1L : 0L);
                statement.F0(19, entity.getCachedAt());
                statement.v0(20, entity.getId());
            }
        };
        this.clearStatement = new x5.x_2(database) {
            @Override
            public String e() {
                return "DELETE FROM attendance_registers";
            }
        };
    }

    /**
     * Returns the shared immutable empty list.
     */
    public static List getEmptyList() {
        return Collections.emptyList();
    }

    public long insertRegister2(AttendanceRegister attendanceRegister) {
        this.database.T();
        this.database.U();
        try {
            long rowId = this.insertionAdapter.k(attendanceRegister);
            this.database.v0();
            return rowId;
        } finally {
            this.database.Y();
        }
    }

    public void updateRegister(AttendanceRegister attendanceRegister) {
        this.database.T();
        this.database.U();
        try {
            this.updateAdapter.j(attendanceRegister);
            this.database.v0();
        } finally {
            this.database.Y();
        }
    }

    public void deleteRegister(AttendanceRegister attendanceRegister) {
        this.database.T();
        this.database.U();
        try {
            this.deletionAdapter.j(attendanceRegister);
            this.database.v0();
        } finally {
            this.database.Y();
        }
    }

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
        return insertRegister2((AttendanceRegister) entity);
    }

    @Override
    public List<AttendanceRegister> getAll(e6.j_2 query) {
        this.database.T();
        Cursor cursor = b6.b_2.b(this.database, query, false, null);
        try {
            // Rows are mapped with readRegister, which tolerates projections that omit columns.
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

    @Override
    public AttendanceRegister getByKey(String key) {
        x5.u_2 statement = x5.u_2.g("SELECT * FROM attendance_registers WHERE _id = ? LIMIT 1", 1);
        // Bound as text because _id is a string key in this table.
        statement.v0(1, key);
        this.database.T();
        Cursor cursor = b6.b_2.b(this.database, statement, false, null);
        try {
            // These lookups go through b6.a_2.e, whereas readRegister uses b6.a_2.d and checks
            // each index for -1.
            int idIndex = b6.a_2.e(cursor, "_id");
            int registerIdIndex = b6.a_2.e(cursor, "attendance_register_id");
            int studentIdIndex = b6.a_2.e(cursor, "student_id");
            int forenameIndex = b6.a_2.e(cursor, "student_forename");
            int surnameIndex = b6.a_2.e(cursor, "student_surname");
            int genderIndex = b6.a_2.e(cursor, "student_gender");
            int avatarIndex = b6.a_2.e(cursor, "student_avatar");
            int markIndex = b6.a_2.e(cursor, "mark");
            int previousMarksIndex = b6.a_2.e(cursor, "previous_marks_raw_data");
            int notesIndex = b6.a_2.e(cursor, "notes");
            int dateIndex = b6.a_2.e(cursor, "date");
            int classGroupIdIndex = b6.a_2.e(cursor, "class_group_id");
            int registerTypeIndex = b6.a_2.e(cursor, "register_type");
            int notesAuthorIdIndex = b6.a_2.e(cursor, "notes_author_id");
            int lateMinutesIndex = b6.a_2.e(cursor, "late_minutes");
            int requestHashIndex = b6.a_2.e(cursor, "request_hash");
            int offlineIndex = b6.a_2.e(cursor, "offline");
            int isGuestIndex = b6.a_2.e(cursor, "is_guest");
            int cachedAtIndex = b6.a_2.e(cursor, "cached_at");
            AttendanceRegister attendanceRegister = null;
            // Yields null when no row matches the key.
            if (cursor.moveToFirst()) {
                attendanceRegister = new AttendanceRegister(cursor.getString(idIndex), cursor.getLong(registerIdIndex), cursor.getLong(studentIdIndex), cursor.getString(forenameIndex), cursor.getString(surnameIndex), cursor.getString(genderIndex), cursor.getString(avatarIndex), cursor.isNull(markIndex) ? null : cursor.getString(markIndex), cursor.isNull(previousMarksIndex) ? null : cursor.getString(previousMarksIndex), cursor.isNull(notesIndex) ? null : cursor.getString(notesIndex), cursor.getLong(dateIndex), cursor.getLong(classGroupIdIndex), cursor.getString(registerTypeIndex), cursor.getLong(notesAuthorIdIndex), cursor.isNull(lateMinutesIndex) ? null : Integer.valueOf(cursor.getInt(lateMinutesIndex)), cursor.getString(requestHashIndex), cursor.isNull(offlineIndex) ? null : cursor.getString(offlineIndex), cursor.getInt(isGuestIndex) != 0, cursor.getLong(cachedAtIndex));
            }
            return attendanceRegister;
        } finally {
            cursor.close();
            statement.n();
        }
    }

    // Columns missing from the result set fall back to null, zero or false.
    private AttendanceRegister readRegister(Cursor cursor) {
        int idIndex = b6.a_2.d(cursor, "_id");
        int registerIdIndex = b6.a_2.d(cursor, "attendance_register_id");
        int studentIdIndex = b6.a_2.d(cursor, "student_id");
        int forenameIndex = b6.a_2.d(cursor, "student_forename");
        int surnameIndex = b6.a_2.d(cursor, "student_surname");
        int genderIndex = b6.a_2.d(cursor, "student_gender");
        int avatarIndex = b6.a_2.d(cursor, "student_avatar");
        int markIndex = b6.a_2.d(cursor, "mark");
        int previousMarksIndex = b6.a_2.d(cursor, "previous_marks_raw_data");
        int notesIndex = b6.a_2.d(cursor, "notes");
        int dateIndex = b6.a_2.d(cursor, "date");
        int classGroupIdIndex = b6.a_2.d(cursor, "class_group_id");
        int registerTypeIndex = b6.a_2.d(cursor, "register_type");
        int notesAuthorIdIndex = b6.a_2.d(cursor, "notes_author_id");
        int lateMinutesIndex = b6.a_2.d(cursor, "late_minutes");
        int requestHashIndex = b6.a_2.d(cursor, "request_hash");
        int offlineIndex = b6.a_2.d(cursor, "offline");
        int isGuestIndex = b6.a_2.d(cursor, "is_guest");
        int cachedAtIndex = b6.a_2.d(cursor, "cached_at");
        String id = idIndex == -1 ? null : cursor.getString(idIndex);
        long registerId = registerIdIndex == -1 ? 0L : cursor.getLong(registerIdIndex);
        long studentId = studentIdIndex == -1 ? 0L : cursor.getLong(studentIdIndex);
        String forename = forenameIndex == -1 ? null : cursor.getString(forenameIndex);
        String surname = surnameIndex == -1 ? null : cursor.getString(surnameIndex);
        String gender = genderIndex == -1 ? null : cursor.getString(genderIndex);
        String avatar = avatarIndex == -1 ? null : cursor.getString(avatarIndex);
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
        // A missing is_guest column reads as false, the same as a stored 0.
        boolean isGuest = (isGuestIndex == -1 || cursor.getInt(isGuestIndex) == 0) ? false : true;
        return new AttendanceRegister(id, registerId, studentId, forename, surname, gender, avatar, mark, previousMarks, notes, date, classGroupId, registerType, notesAuthorId, lateMinutes, requestHash, offline, isGuest, cachedAtIndex == -1 ? 0L : cursor.getLong(cachedAtIndex));
    }

    @Override
    public void clearAll() {
        this.database.T();
        // The statement is acquired outside the transaction and always released in the outer
        // finally.
        e6.k_2 statement = this.clearStatement.b();
        try {
            this.database.U();
            try {
                statement.x();
                this.database.v0();
            } finally {
                this.database.Y();
            }
        } finally {
            this.clearStatement.h(statement);
        }
    }
}
