package res;

/**
 * Resource ids (style) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class StyleIds {
    public static int durationPickerTheme = 2132086791;
    public static int promoDialogTheme = 2132086792;
}
