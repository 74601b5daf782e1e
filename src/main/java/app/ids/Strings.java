package app.ids;

/**
 * Resource ids (string) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class Strings {
    public static int dateRange = 2132021385;
    public static int halfTerm = 2132021386;
    public static int holiday = 2132021387;
    public static int noEvents = 2132021388;
    public static int publicHoliday = 2132021389;
    public static int staffTraining = 2132021390;
    public static int term = 2132021391;
    public static int titleWithDayCount = 2132021392;
}
