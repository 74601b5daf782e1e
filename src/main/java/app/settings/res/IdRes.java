/*
 * Holds the int ids of the notification settings and user sync views, one static field per view.
 * The fields are not final, so Java does not treat them as compile-time constants and they cannot
 * serve as case labels in a switch. The values only rise from top to bottom.
 */
package app.settings.res;

/**
 * Resource ids (id) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class IdRes {
    /**
     * These two ids stand apart from the rest, which run one apart from each other from
     * afterSchoolReminderEmailSwitch to taskNotSubmittedTitle.
     */
    public static int scrollView = 2131366080;
    public static int headerText = 2131366430;
    /**
     * Most notification kinds have four ids in this order: email switch, push switch, separator
     * and title. The names within that run are in alphabetical order.
     */
    public static int afterSchoolReminderEmailSwitch = 2131366455;
    public static int afterSchoolReminderPushSwitch = 2131366456;
    public static int afterSchoolReminderSeparator = 2131366457;
    public static int afterSchoolReminderTitle = 2131366458;
    public static int beforeSchoolReminderEmailSwitch = 2131366459;
    public static int beforeSchoolReminderPushSwitch = 2131366460;
    public static int beforeSchoolReminderSeparator = 2131366461;
    public static int beforeSchoolReminderTitle = 2131366462;
    public static int behaviourEmailSwitch = 2131366463;
    public static int behaviourPushSwitch = 2131366464;
    public static int behaviourSeparator = 2131366465;
    public static int behaviourTitle = 2131366466;
    /**
     * The daily digest has one switch and a title, with no email and push pair and no separator.
     */
    public static int dailyDigestSwitch = 2131366467;
    public static int dailyDigestTitle = 2131366468;
    public static int detentionEmailSwitch = 2131366469;
    public static int detentionPushSwitch = 2131366470;
    public static int detentionSeparator = 2131366471;
    public static int detentionTitle = 2131366472;
    public static int discussionCommentEmailSwitch = 2131366473;
    public static int discussionCommentPushSwitch = 2131366474;
    public static int discussionCommentSeparator = 2131366475;
    public static int discussionCommentTitle = 2131366476;
    public static int generalEmailSwitch = 2131366477;
    public static int generalPushSwitch = 2131366478;
    public static int generalSeparator = 2131366479;
    public static int generalTitle = 2131366480;
    public static int gradeEmailSwitch = 2131366481;
    public static int gradePushSwitch = 2131366482;
    public static int gradeSeparator = 2131366483;
    public static int gradeTitle = 2131366484;
    public static int homeworkDueTodayEmailSwitch = 2131366485;
    public static int homeworkDueTodayPushSwitch = 2131366486;
    public static int homeworkDueTodaySeparator = 2131366487;
    public static int homeworkDueTodayTitle = 2131366488;
    public static int homeworkPublishedEmailSwitch = 2131366489;
    public static int homeworkPublishedPushSwitch = 2131366490;
    public static int homeworkPublishedSeparator = 2131366491;
    public static int homeworkPublishedTitle = 2131366492;
    public static int noticesEmailSwitch = 2131366493;
    public static int noticesPushSwitch = 2131366494;
    public static int noticesSeparator = 2131366495;
    public static int noticesTitle = 2131366496;
    /**
     * Following the alphabetical order, the parent notifications separator comes before its switch
     * and title.
     */
    public static int parentNotificationsSeparator = 2131366497;
    public static int parentNotificationsSwitch = 2131366498;
    public static int parentNotificationsTitle = 2131366499;
    /**
     * The sync button falls inside the run by name, between parentNotifications and
     * systemNotifications.
     */
    public static int syncButton = 2131366500;
    /**
     * System notifications have one switch and a title, with no separator.
     */
    public static int systemNotificationsSwitch = 2131366501;
    public static int systemNotificationsTitle = 2131366502;
    public static int taskCommentEmailSwitch = 2131366503;
    public static int taskCommentPushSwitch = 2131366504;
    public static int taskCommentSeparator = 2131366505;
    public static int taskCommentTitle = 2131366506;
    public static int taskNotSubmittedEmailSwitch = 2131366507;
    public static int taskNotSubmittedPushSwitch = 2131366508;
    public static int taskNotSubmittedSeparator = 2131366509;
    public static int taskNotSubmittedTitle = 2131366510;
}
