package spellingresources;

/**
 * Resource ids (id) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class MenuIds {
    public static int progressItem = 2131366597;
}
