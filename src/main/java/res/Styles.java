package res;

/**
 * Resource ids (style) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class Styles {
    public static int detail_theme = 2132086793;
}
