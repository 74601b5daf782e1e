/*
 * Supplies the fixed label "Attendance" through Labeled's label method.
 */
package menu;

import app.analytics3.Labeled;

public final class AttendanceLabel implements Labeled
{
    private final String title = "Attendance";

    @Override
    public String label()
    {
        return this.title;
    }
}
