package app.myclasses.res;

/**
 * Resource ids (string) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class ClassGroupsStrings {
    public static int noClasses = 2132021348;
    public static int actionText = 2132021815;
    public static int noFavourites = 2132021816;
    public static int noMatches = 2132021817;
}
