package miscres;

/**
 * Resource ids (id) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class MiscIds {
    public static int fragmentHost = 2131366542;
    public static int print = 2131366543;
}
