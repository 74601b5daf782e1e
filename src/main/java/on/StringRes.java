package on;

/**
 * Resource ids (string) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class StringRes {
    public static int exitUpsertMessage = 2132021541;
    public static int searchHint = 2132021825;
    public static int upsertTitle = 2132021863;
}
