package notificationres;

/**
 * Resource ids (drawable) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class NotificationIcons {
    public static int announcement = 2131235072;
    public static int callAlert = 2131235073;
    public static int comment = 2131235074;
    public static int kudos = 2131235075;
    public static int parentLink = 2131235076;
    public static int submission = 2131235077;
    public static int submissionEvent = 2131235078;
}
