package app.res.ids;

/**
 * Resource ids (drawable, string) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class DrawableIds {
    public static int headerIcon = 2131235053;
    public static int labelIcon = 2131237392;
    public static int unauthorizedIcon = 2131237393;
}
