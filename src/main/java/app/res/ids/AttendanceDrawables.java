package app.res.ids;

/**
 * Resource ids (drawable) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class AttendanceDrawables {
    public static int genderAll = 2131235050;
    public static int genderFiltered = 2131235051;
    public static int registerPicker = 2131235052;
}
