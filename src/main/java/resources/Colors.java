package resources;

/**
 * Resource ids (color) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class Colors {
    public static int partnersIconBackground = 2131103860;
    public static int storeIconBackground = 2131103861;
}
