package on;

/**
 * Resource ids (id) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class ViewIds {
    public static int actionSearch = 2131366547;
    public static int upsertContainer = 2131366548;
}
