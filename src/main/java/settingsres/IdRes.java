package settingsres;

/**
 * Resource ids (id) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class IdRes {
    public static int actionButton = 2131365977;
    public static int emptyView = 2131366001;
    public static int statusText = 2131366096;
    public static int headerView = 2131366164;
    public static int progressView = 2131366359;
    public static int instructionText = 2131366592;
    public static int pinContainer = 2131366593;
    public static int pinText = 2131366594;
    public static int resultsList = 2131366595;
    public static int searchInput = 2131366596;
}
