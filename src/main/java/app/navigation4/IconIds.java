package app.navigation4;

/**
 * Resource ids (drawable) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class IconIds {
    public static int iconFirstMenu = 2131235046;
    public static int iconFourthMenu = 2131235047;
    public static int iconSecondMenu = 2131235048;
    public static int iconThirdMenu = 2131235049;
}
