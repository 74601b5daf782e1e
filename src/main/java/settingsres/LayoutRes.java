package settingsres;

/**
 * Resource ids (layout) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class LayoutRes {
    public static int contactRow = 2131562617;
    public static int parentCode = 2131562618;
    public static int searchHeader = 2131562619;
}
