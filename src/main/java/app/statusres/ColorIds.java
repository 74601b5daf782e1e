package app.statusres;

/**
 * Resource ids (color) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class ColorIds {
    public static int assigned = 2131103848;
    public static int cancelled = 2131103849;
    public static int pending = 2131103850;
    public static int resolved = 2131103851;
}
