package app.attendance.ui2;

import app.state.SessionState;

import attendancemodels.AttendanceGender;

import com.priritec.attendance.ui.fragments.contracts.AttendanceRegistersFragmentContract;
import com.priritec.attendance.ui.fragments.models.data.AttendanceMarkItem;
import com.priritec.attendance.ui.fragments.models.data.AttendanceRegisterStudent;

import java.util.Date;
import java.util.List;

import mt.EnumEntries;
import mt.EnumEntriesKt;

/**
 * Fragment-level view holding the register, student and mark selection state for taking
 * attendance.
 */
public interface AttendanceMarksView extends SessionState {

    void bindRegistersView(AttendanceRegistersView registersView);

    void setClassGroupId(long id);

    List getMarks();

    List getStudents();

    AttendanceRegisterStudent getSelectedStudent();

    List getSelectedIds();

    List getRegisterStudentIds();

    /**
     * The mark id may be null; the default-argument helper below passes null when it is omitted.
     */
    void setAttendanceMarkForAttendanceRegisterStudentIds(List items, String defaultText, Integer markId);

    AttendanceGender getMarkSelection();

    void setMarkSelection(AttendanceGender marks);

    void clearMarks();

    long getRegisterId();

    long getClassGroupId();

    boolean isEditable();

    void setEditable(boolean editable);

    boolean getLoading();

    void setLoading(boolean loading);

    void setLoadingVisible(boolean visible);

    boolean isSaveEnabled();

    void setSaveVisible(boolean visible);

    Date getDate();

    void setDate(Date date);

    void selectMark(long markId);

    AttendanceMarkItem getSelectedMark();

    AttendanceMarkItem getMark(long markId);

    MarkMode getMarkMode();

    void setMode(MarkMode markMode, boolean saveVisible);

    void setCommentText(String commentText, boolean switchEnabled);

    String getComment();

    boolean isAllMarked();

    boolean isCommentVisible();

    public void markStudent(AttendanceRegisterStudent student);

    public String getFilterText();

    public void setFilterText(String text);

    void renderViewModel(AttendanceRegistersFragmentContract.ViewModel viewModel);

    /**
     * DEFAULT shows ordinary marks; COMMENT_TEXT_AREA is the mode for entering comment text.
     */
    enum MarkMode {

        DEFAULT,
        COMMENT_TEXT_AREA;

        private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    }

    public abstract class Defaults {

        // Applies the default argument values selected by the mask before delegating.
        public static void setAttendanceMarkForAttendanceRegisterStudentIds(
            AttendanceMarksView marksView,
            List items,
            String defaultText,
            Integer markId,
            int savedMask,
            Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setAttendanceMarkForAttendanceRegisterStudentIds");
            } else {
                if ((savedMask & 4) != 0) {
                    markId = null;
                }

                marksView.setAttendanceMarkForAttendanceRegisterStudentIds(items, defaultText, markId);
            }
        }
    }
}
