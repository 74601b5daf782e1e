package app.res.ids;

/**
 * Resource ids (layout) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class AttendanceLayouts {
    public static int studentItem = 2131562517;
    public static int actionBar = 2131562588;
    public static int markAllRow = 2131562589;
    public static int registerPicker = 2131562590;
}
