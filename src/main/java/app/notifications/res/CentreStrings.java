package app.notifications.res;

/**
 * Resource ids (string) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class CentreStrings {
    public static int deleteAllMessage = 2132021818;
    public static int deleteAllTitle = 2132021819;
    public static int noItemsMessage = 2132021820;
    public static int toastMessage = 2132021821;
}
