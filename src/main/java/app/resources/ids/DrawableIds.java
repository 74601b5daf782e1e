package app.resources.ids;

/**
 * Resource ids (drawable) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class DrawableIds {
    public static int placeholderIcon = 2131235054;
}
