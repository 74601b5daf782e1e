package commonresources;

/**
 * Resource ids (style) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class CommonStyles {
    public static int dialogTheme = 2132086790;
}
