package app.settings.res;

/**
 * Resource ids (layout) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class LayoutRes {
    public static int notificationSettings = 2131562602;
    public static int userSync = 2131562603;
}
