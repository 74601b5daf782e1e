package notificationres;

/**
 * Resource ids (string) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class NotificationStrings {
    public static int kudosTitle = 2132021568;
    public static int callAlertBody = 2132021846;
    public static int callAlertTitle = 2132021847;
    public static int discussionCommentBody = 2132021848;
    public static int eventDateBody = 2132021849;
    public static int kudosBody = 2132021850;
    public static int newAnnouncementBody = 2132021851;
    public static int newSchoolEventBody = 2132021852;
    public static int parentLinkBody = 2132021853;
    public static int parentLinkStudentBody = 2132021854;
    public static int parentLinkTitle = 2132021855;
    public static int reminderBodyEarly = 2132021856;
    public static int reminderBodyLate = 2132021857;
    public static int reminderTitle = 2132021858;
    public static int singleSubmissionBody = 2132021859;
    public static int submissionCommentBody = 2132021860;
    public static int submissionEventBody = 2132021861;
    public static int submissionsCountBody = 2132021862;
}
