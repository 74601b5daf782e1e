package notificationres;

/**
 * Resource ids (id) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class NotificationIds {
    public static int icon = 2131366023;
    public static int time = 2131366126;
    public static int title = 2131366127;
    public static int body = 2131366545;
    public static int iconContainer = 2131366546;
}
