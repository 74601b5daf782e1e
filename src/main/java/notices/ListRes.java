package notices;

/**
 * Resource ids (layout) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class ListRes {
    public static int itemLayout = 2131565056;
}
