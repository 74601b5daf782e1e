package coreres;

/**
 * Resource ids (attr) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class AttrRes {
    public static int school_icon = 2130776100;
}
