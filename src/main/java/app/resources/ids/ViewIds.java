package app.resources.ids;

/**
 * Resource ids (id) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class ViewIds {
    public static int icon = 2131366023;
    public static int name = 2131366037;
}
