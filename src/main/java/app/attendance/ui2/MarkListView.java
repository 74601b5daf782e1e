/*
 * Contract for a screen that shows a list of attendance codes as marks.
 */
package app.attendance.ui2;

import app.attendance.AttendanceCode;
import app.base.ContentViewProvider;

import java.util.List;

public interface MarkListView extends ContentViewProvider {

    void showMarkList(List<? extends AttendanceCode> items);
}
