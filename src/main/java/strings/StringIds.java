package strings;

/**
 * Resource ids (string) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class StringIds {
    public static int res_details_tabdetails = 2132021907;
    public static int res_details_tabdiscussion = 2132021908;
    public static int res_details_tabsubmissions = 2132021909;
}
