package resources;

/**
 * Resource ids (string) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class ParentStringRes {
    public static int edit_cancelled = 2132021894;
    public static int no_changes = 2132021895;
}
