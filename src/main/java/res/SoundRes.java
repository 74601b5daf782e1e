package res;

/**
 * Resource ids (raw) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class SoundRes {
    public static int correct = 2131890176;
    public static int wrong = 2131890177;
}
