package coreres;

/**
 * Resource ids (id) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class CommonIds {
    public static int swipe_refresh_layout = 2131366106;
}
