package app.res.ids;

/**
 * Resource ids (string) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class StringIds {
    public static int countOverflow = 2132021331;
    public static int attendanceLabel = 2132021777;
    public static int header = 2132021778;
    public static int noData = 2132021779;
    public static int punctualityLabel = 2132021780;
    public static int unauthorizedLabel = 2132021781;
}
