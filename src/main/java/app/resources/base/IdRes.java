package app.resources.base;

/**
 * Resource ids (id) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class IdRes {
    public static int scrollView = 2131366080;
    public static int statusText = 2131366096;
    public static int recyclerView = 2131366367;
    public static int headerText = 2131366430;
}
