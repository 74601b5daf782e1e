package po;

/**
 * Resource ids (string) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class ParentStringRes {
    public static int calendarSyncTitle = 2132021867;
    public static int codeTitle = 2132021868;
    public static int inviteCodeTitle = 2132021869;
    public static int parentCodeTitle = 2132021870;
    public static int personalDetailsTitle = 2132021871;
    public static int personalizationTitle = 2132021872;
    public static int schoolTitle = 2132021873;
    public static int studentManagementTitle = 2132021874;
    public static int supportTitle = 2132021875;
}
