package app.db.dao;

import java.util.List;

import uk.co.pelrevan.android.db.entities.AttendanceStudentMark;

/**
 * Queries for AttendanceStudentMark rows; getAllByQuery takes a caller-built e6.j_2 query.
 */
public interface AttendanceStudentMarkDao extends EntityDao {
    void clear();

    List<AttendanceStudentMark> getAllByQuery(e6.j_2 query);

    AttendanceStudentMark findById(long id);
}
