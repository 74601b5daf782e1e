package inviteres;

/**
 * Resource ids (id) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class IdRes {
    public static int scroll_view = 2131366081;
    public static int loading_image = 2131366333;
    public static int avatar_image = 2131366528;
    public static int dismiss_button = 2131366529;
    public static int email_text = 2131366530;
    public static int invite_code_input = 2131366531;
    public static int last_activity_text = 2131366532;
    public static int loading_view = 2131366533;
    public static int name_text = 2131366534;
    public static int next_button = 2131366535;
    public static int primary_button = 2131366536;
    public static int progress_view = 2131366537;
    public static int recovery_pin_text = 2131366538;
    public static int result_text = 2131366539;
    public static int school_button = 2131366540;
    public static int secondary_button = 2131366541;
}
