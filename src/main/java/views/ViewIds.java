package views;

/**
 * Resource ids (id) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class ViewIds {
    public static int FIRST_VIEW = 2131366598;
    public static int SECOND_VIEW = 2131366599;
}
