package app.res.ids;

/**
 * Resource ids (dimen) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class DimenIds {
    public static int iconSize = 2131169280;
    public static int labelIconSize = 2131169372;
}
