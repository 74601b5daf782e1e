package resources;

/**
 * Resource ids (string) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class SearchStrings {
    public static int errorTitle = 2132021896;
    public static int noResultsForQuery = 2132021897;
    public static int searchPrompt = 2132021898;
}
