package commonresources;

/**
 * Resource ids (string) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class CommonStrings {
    public static int chooserTitle = 2132021476;
    public static int alertNegativeButton = 2132021834;
    public static int alertPositiveButton = 2132021835;
}
