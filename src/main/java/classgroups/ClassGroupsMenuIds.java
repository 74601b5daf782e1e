package classgroups;

/**
 * Resource ids (id) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class ClassGroupsMenuIds {
    public static int favouriteButtonId = 2131366525;
    public static int titleId = 2131366526;
}
