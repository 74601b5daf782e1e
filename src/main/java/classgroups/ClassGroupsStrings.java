package classgroups;

/**
 * Resource ids (string) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class ClassGroupsStrings {
    public static int favouriteDescription = 2132021337;
    public static int notFavouriteDescription = 2132021355;
}
