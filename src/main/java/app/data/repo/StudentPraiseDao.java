package app.data.repo;

import androidx.paging.DataSource;
import uk.co.pelrevan.android.db.entities.StudentPraise;

/**
 * Praise repository keyed mostly by student id: lookup by id, read, hide and clear actions, three
 * integer counts, and three DataSource factories, one of them opened by teacher id instead.
 */
public interface StudentPraiseDao extends BaseDao {

    StudentPraise findStudentPraise(long id);

    void markPraiseRead(long studentId);

    void hidePraise(long studentId);

    void clearPraise(long studentId);

    int getSummaryCount(long studentId);

    DataSource.Factory openPraiseHandle(long teacherId);

    int getPraiseTotal(long studentId);

    DataSource.Factory openPraisePager(long studentId);

    DataSource.Factory openPraiseCursor(long studentId);

    int getPraiseCount(long studentId);
}
