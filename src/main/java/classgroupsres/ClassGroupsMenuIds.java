package classgroupsres;

/**
 * Resource ids (id) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class ClassGroupsMenuIds {
    public static int searchItem = 2131366518;
    public static int searchWithSelection = 2131366527;
}
