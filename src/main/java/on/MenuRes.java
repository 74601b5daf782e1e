package on;

/**
 * Resource ids (menu) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class MenuRes {
    public static int reminders = 2131628035;
}
