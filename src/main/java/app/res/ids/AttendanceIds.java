package app.res.ids;

/**
 * Resource ids (id) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class AttendanceIds {
    public static int comment = 2131366418;
    public static int genderFilter = 2131366419;
    public static int markAllCheckBox = 2131366420;
    public static int nextStudent = 2131366421;
    public static int registerName = 2131366422;
    public static int secondaryAction = 2131366423;
}
