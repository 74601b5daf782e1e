package res;

/**
 * Resource ids (color) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class ColorRes {
    public static int divider = 2131103772;
    public static int actionButtonTint = 2131103855;
    public static int divider_color = 2131103856;
    public static int refresh_color_primary = 2131103857;
    public static int refresh_color_secondary = 2131103858;
    public static int refresh_color_tertiary = 2131103859;
}
