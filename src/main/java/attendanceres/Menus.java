package attendanceres;

/**
 * Menu resource ids that the attendance screens read from this class.
 */
public abstract class Menus {
    public static int attendanceMenu = uk.co.pelrevan.android.R.menu.attendance_menu;
}
