package announcements;

/**
 * Resource ids (string) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class AnnouncementStrings {
    public static int NEXT_WEEK = 2132021812;
    public static int THIS_MONTH = 2132021813;
    public static int THIS_WEEK = 2132021814;
}
