package parent;

/**
 * Resource ids (drawable) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class DrawableRes {
    public static int removeAvatarIcon = 2131235079;
}
