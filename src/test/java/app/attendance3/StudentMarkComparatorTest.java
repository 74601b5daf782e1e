package app.attendance3;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import uk.co.pelrevan.android.db.entities.AttendanceStudentMark;

/**
 * The order in which a student's marks of a day are listed: by session, then lessons by period
 * time in natural order.
 */
public class StudentMarkComparatorTest {

    private static AttendanceStudentMark mark(String session, String type, String periodTime) {
        AttendanceStudentMark mark = new AttendanceStudentMark();
        mark.setSessionKey(session);
        mark.setType(type);
        mark.setPeriodTime(periodTime);
        return mark;
    }

    @Test
    public void sessionsFirstThenLessonsByPeriodNaturally() {
        AttendanceStudentMark pm = mark("pm", "lesson", "1");
        AttendanceStudentMark amPeriod10 = mark("am", "lesson", "10");
        AttendanceStudentMark amPeriod2 = mark("am", "lesson", "2");
        List<AttendanceStudentMark> marks = new ArrayList<>(Arrays.asList(pm, amPeriod10, amPeriod2));

        marks.sort(new StudentMarkComparator());

        assertEquals(Arrays.asList(amPeriod2, amPeriod10, pm), marks);
    }

    @Test
    public void twoSessionMarksOfOneSessionKeepNoOrder() {
        StudentMarkComparator comparator = new StudentMarkComparator();
        // neither is a lesson: they compare equal, either way round
        assertEquals(0, comparator.compare(mark("am", "session", null), mark("am", "session", null)));
    }
}
