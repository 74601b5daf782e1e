package parent;

/**
 * Resource ids (id) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class IdRes {
    public static int scroll_container = 2131366549;
}
