package notificationres;

/**
 * Resource ids (color) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class NotificationColors {
    public static int alertIconBackground = 2131103852;
    public static int standardIconBackground = 2131103853;
}
