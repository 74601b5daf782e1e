package resources;

/**
 * Resource ids (string) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class AttendanceStrings {
    public static int lateMinutesRangeError = 2132021892;
    public static int lateMinutesTitle = 2132021893;
}
