package app.settings.res;

/**
 * Resource ids (string) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class ParentStringRes {
    public static int notificationsDisabledMessage = 2132021822;
    public static int notificationsDisabledTitle = 2132021823;
    public static int openNotificationSettings = 2132021824;
}
