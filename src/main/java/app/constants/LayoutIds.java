package app.constants;

/**
 * Resource ids (layout) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml; a is the kudos details'
 * action panel (layout kudos_actions, p9k_public.xml).
 */
public abstract class LayoutIds {
    public static int a = 2131565888;
    public static int b = 2131562519;
}
