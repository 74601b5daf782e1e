package resources;

/**
 * Resource ids (id) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class ResourceIds {
    public static int defaultItem = 2131366588;
    public static int unsupportedFormat = 2131366589;
}
