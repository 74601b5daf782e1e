package app.res.ids;

/**
 * Resource ids (id) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class ViewIds {
    public static int scrollView = 2131366080;
    public static int swipeRefresh = 2131366105;
    public static int attendanceBackgroundChart = 2131366426;
    public static int attendanceChart = 2131366427;
    public static int attendanceLabel = 2131366428;
    public static int attendanceRateText = 2131366429;
    public static int headerText = 2131366430;
    public static int lateIcon = 2131366431;
    public static int punctualityBackgroundChart = 2131366432;
    public static int punctualityChart = 2131366433;
    public static int punctualityLabel = 2131366434;
    public static int punctualityRateText = 2131366435;
    public static int unauthorizedIcon = 2131366436;
    public static int unauthorizedLabel = 2131366437;
}
