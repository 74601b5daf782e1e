package app.navigation4;

/**
 * Resource ids (plurals) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class PluralRes {
    public static int attempts = 2131824650;
    public static int countDownSeconds = 2131824651;
    public static int days = 2131824652;
    public static int dueSoonItems = 2131824653;
    public static int selectedStudents = 2131824654;
    public static int hours = 2131824655;
    public static int minutes = 2131824656;
    public static int months = 2131824657;
    public static int newNotifications = 2131824658;
    public static int overdueItems = 2131824659;
    public static int studentCount = 2131824660;
    public static int students = 2131824661;
    public static int todoItems = 2131824662;
    public static int weeks = 2131824663;
}
