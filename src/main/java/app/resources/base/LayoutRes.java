package app.resources.base;

/**
 * Resource ids (layout) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class LayoutRes {
    public static int badgeItem = 2131562595;
    public static int personalizationItem = 2131562596;
    public static int personalizationScreen = 2131562597;
}
