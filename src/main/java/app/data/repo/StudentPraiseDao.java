package app.data.repo;

import paging.FragmentState.PageHandle;
import uk.co.pelrevan.android.db.entities.StudentPraise;

/**
 * Most operations here are scoped to one student id rather than a praise id.
 */
public interface StudentPraiseDao extends BaseDao {

    StudentPraise findStudentPraise(long id);

    void markPraiseRead(long studentId);

    void hidePraise(long studentId);

    void clearPraise(long studentId);

    int getSummaryCount(long studentId);

    /**
     * Unlike the other handle methods, this one is keyed by a teacher id.
     */
    PageHandle openPraiseHandle(long teacherId);

    int getPraiseTotal(long studentId);

    PageHandle openPraisePager(long studentId);

    PageHandle openPraiseCursor(long studentId);

    int getPraiseCount(long studentId);
}
