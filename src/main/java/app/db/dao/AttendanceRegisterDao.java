package app.db.dao;

import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

import uk.co.pelrevan.android.db.entities.AttendanceRegister;

/**
 * Room DAO for the attendance_registers table, keyed by a text id; AttendanceRegisterDao2 is its
 * generated implementation.
 */
public interface AttendanceRegisterDao extends EntityDao {
    List<AttendanceRegister> getAll(SupportSQLiteQuery query);

    AttendanceRegister getByKey(String key);

    void clearAll();
}
