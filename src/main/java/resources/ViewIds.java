package resources;

/**
 * Resource ids (id) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class ViewIds {
    public static int lateMinutesEditText = 2131366590;
    public static int lateMinutesInputLayout = 2131366591;
}
