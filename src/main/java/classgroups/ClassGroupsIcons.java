package classgroups;

/**
 * Resource ids (drawable) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class ClassGroupsIcons {
    public static int favourite = 2131235065;
    public static int notFavourite = 2131235066;
}
