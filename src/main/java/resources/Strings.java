package resources;

/**
 * Resource ids (string) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class Strings {
    public static int partnersTitle = 2132021899;
    public static int storeTitle = 2132021900;
}
