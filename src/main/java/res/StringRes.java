package res;

/**
 * Resource ids (string) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class StringRes {
    public static int cannotSelectTimeMessage = 2132021881;
    public static int noRepeatTypesMessage = 2132021882;
    public static int noTasksMessage = 2132021883;
    public static int repeatEveryDay = 2132021884;
    public static int repeatEveryMonth = 2132021885;
    public static int repeatEveryTwoWeeks = 2132021886;
    public static int repeatEveryYear = 2132021887;
    public static int repeatNever = 2132021888;
    public static int repeatWeek = 2132021889;
    public static int selectRepeatTypeTitle = 2132021890;
    public static int selectTaskTitle = 2132021891;
}
