package resources;

/**
 * Resource ids (id) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class IdRes {
    public static int date = 2131365995;
    public static int divider = 2131365998;
    public static int footer = 2131366019;
    public static int scrollView = 2131366080;
    public static int time = 2131366126;
    public static int message = 2131366339;
    public static int codeContainer = 2131366551;
    public static int checkBox = 2131366574;
    public static int clearAction = 2131366575;
    public static int confirm_password_input = 2131366576;
    public static int email_input = 2131366577;
    public static int email_label = 2131366578;
    public static int email_section = 2131366579;
    public static int hint = 2131366580;
    public static int new_password_input = 2131366581;
    public static int password_section = 2131366582;
    public static int title_divider = 2131366583;
    public static int title_input = 2131366584;
    public static int title_label = 2131366585;
    public static int title_layout = 2131366586;
    public static int title_section = 2131366587;
}
