package app.statusres;

/**
 * Resource ids (id) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class LabelIds {
    public static int assigned = 2131366511;
    public static int cancelled = 2131366512;
    public static int pending = 2131366513;
    public static int resolved = 2131366514;
}
