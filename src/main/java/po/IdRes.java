package po;

/**
 * Resource ids (id) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class IdRes {
    public static int calendarSyncContainer = 2131366550;
    public static int codeContainer = 2131366551;
    public static int contentFrame = 2131366552;
    public static int inviteCodeContainer = 2131366553;
    public static int notificationsContainer = 2131366554;
    public static int parentCodeContainer = 2131366555;
    public static int personalDetailsContainer = 2131366556;
    public static int personalizationContainer = 2131366557;
    public static int schoolContainer = 2131366558;
    public static int settingsListContainer = 2131366559;
    public static int studentDetailContainer = 2131366560;
    public static int studentManagementContainer = 2131366561;
    public static int supportContainer = 2131366562;
}
