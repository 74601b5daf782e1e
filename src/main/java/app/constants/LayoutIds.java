package app.constants;

/**
 * Resource ids (layout) that the code reads from this class, as plain ints. Each value is
 * the id res/values/public.xml gives the layout: kudosActionsLayout is the kudos details'
 * action panel (layout kudos_actions, kudos_public.xml), kudosTabsLayout its tab strip (layout kudos_details_tabs).
 */
public abstract class LayoutIds {
    public static int kudosActionsLayout = 2131565888;
    public static int kudosTabsLayout = 2131562519;
}
