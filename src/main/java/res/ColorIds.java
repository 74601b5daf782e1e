package res;

/**
 * Resource ids (color) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class ColorIds {
    public static int refreshPrimary = 2131103808;
    public static int refreshSecondary = 2131103809;
    public static int refreshTertiary = 2131103810;
    public static int placeholderBackground = 2131103854;
}
