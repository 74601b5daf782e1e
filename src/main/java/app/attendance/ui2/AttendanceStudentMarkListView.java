/*
 * Contract for a student's attendance marks screen: it binds a marks state, or shows a message and
 * hides the content.
 */
package app.attendance.ui2;

import app.base.ContentViewProvider;

import attendancemodels.AttendanceStudentMarksState;

public interface AttendanceStudentMarkListView extends ContentViewProvider {

    void bindMarkItems(AttendanceStudentMarksState state);

    void showMessage(String message);

    void hideContent();
}
