package res;

/**
 * Resource ids (anim) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class AnimIds {
    public static int enter = 2131955719;
    public static int exit = 2131955721;
}
