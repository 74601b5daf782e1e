package calendar;

/**
 * Resource ids (id) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class CalendarIds {
    public static int TITLE = 2131366145;
    public static int CATEGORY = 2131366519;
    public static int DAY_NAME = 2131366520;
    public static int DAY_NUMBER = 2131366521;
    public static int ICON = 2131366522;
    public static int MESSAGE = 2131366523;
    public static int MONTH = 2131366524;
}
