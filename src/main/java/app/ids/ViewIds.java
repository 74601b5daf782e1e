package app.ids;

/**
 * Resource ids (id) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class ViewIds {
    public static int attachments = 2131366110;
    public static int dayName = 2131366111;
    public static int dayNumber = 2131366112;
    public static int detail = 2131366113;
    public static int detailsRow = 2131366114;
    public static int detailsTop = 2131366115;
    public static int emptyMessage = 2131366116;
    public static int eventCard = 2131366117;
    public static int expandContainer = 2131366118;
    public static int link = 2131366119;
    public static int placeholder = 2131366120;
    public static int range = 2131366121;
    public static int room = 2131366122;
    public static int subject = 2131366123;
    public static int subtitle = 2131366124;
    public static int teacher = 2131366125;
    public static int time = 2131366126;
    public static int title = 2131366127;
    public static int type = 2131366128;
}
