package commonres;

/**
 * Resource ids (string) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class ParentStringRes {
    public static int webConnectionError = 2132021832;
    public static int webNoConnection = 2132021833;
}
