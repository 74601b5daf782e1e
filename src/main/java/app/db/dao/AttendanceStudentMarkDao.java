package app.db.dao;

import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

import uk.co.pelrevan.android.db.entities.AttendanceStudentMark;

/**
 * Queries for AttendanceStudentMark rows; getAllByQuery takes a caller-built SupportSQLiteQuery query.
 */
public interface AttendanceStudentMarkDao extends EntityDao {
    void clear();

    List<AttendanceStudentMark> getAllByQuery(SupportSQLiteQuery query);

    AttendanceStudentMark findById(long id);
}
