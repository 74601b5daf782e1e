package inviteres;

/**
 * Resource ids (drawable) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class DrawableRes {
    public static int ic_dismiss = 2131235067;
    public static int ic_email = 2131235068;
    public static int ic_last_activity = 2131235069;
    public static int ic_recovery_pin = 2131235070;
    public static int ic_school_end = 2131235071;
}
