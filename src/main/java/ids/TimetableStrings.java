package ids;

/**
 * Resource ids (string) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class TimetableStrings {
    public static int loadFailed = 2132021801;
    public static int noLessons = 2132021802;
    public static int selectTask = 2132021803;
    public static int timetableTitle = 2132021804;
}
