package commonres;

/**
 * Resource ids (color) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class ColorIds {
    public static int refreshAccent = 2131103804;
    public static int refreshPrimary = 2131103808;
    public static int refreshSecondary = 2131103809;
}
