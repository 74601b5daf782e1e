package quizres;

/**
 * Resource ids (drawable) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class OptionIconRes {
    public static int correct = 2131234912;
    public static int wrong = 2131235038;
}
