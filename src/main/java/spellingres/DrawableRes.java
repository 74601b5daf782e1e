package spellingres;

/**
 * Resource ids (drawable) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class DrawableRes {
    public static int iconCorrect = 2131235084;
    public static int iconIncorrect = 2131235085;
    public static int iconTask = 2131235086;
    public static int letterBoxBackground = 2131235087;
}
