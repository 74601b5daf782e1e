/*
 * Supplies the fixed label "Student Attendance Marks" through Labeled's label method, for menus.
 */
package menu;

import app.analytics3.Labeled;

public final class StudentAttendanceMarksLabel implements Labeled
{
    private final String title = "Student Attendance Marks";

    @Override
    public String label()
    {
        return this.title;
    }
}
