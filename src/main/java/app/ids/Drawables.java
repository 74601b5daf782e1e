package app.ids;

/**
 * Resource ids (drawable) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class Drawables {
    public static int currentEventBackground = 2131234874;
    public static int dayNumberBackground = 2131234875;
    public static int eventBackground = 2131234876;
    public static int noEventsBackground = 2131234877;
    public static int todayBackground = 2131234878;
}
