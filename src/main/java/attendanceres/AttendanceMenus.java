package attendanceres;

/**
 * Menu resource ids that the attendance register reads from this class.
 */
public abstract class AttendanceMenus {
    public static int attendanceMenu = uk.co.pelrevan.android.R.menu.attendance_register;
}
