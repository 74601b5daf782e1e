package res;

/**
 * Resource ids (id) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class IdRes {
    public static int statusText = 2131366096;
    public static int swipeRefresh = 2131366105;
    public static int progressView = 2131366359;
    public static int recyclerView = 2131366367;
    public static int toolbar = 2131366395;
    public static int actionSave = 2131366572;
    public static int reminderContainer = 2131366573;
}
