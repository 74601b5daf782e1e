package app.navigation4;

/**
 * Resource ids (anim) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class AnimResources {
    public static int backEnter = 2131955712;
    public static int backExit = 2131955713;
    public static int closeEnter = 2131955714;
    public static int closeExit = 2131955715;
    public static int dismissEnter = 2131955716;
    public static int dismissExit = 2131955717;
    public static int emptyIconAnimation = 2131955718;
    public static int enter = 2131955719;
    public static int enterAnim = 2131955720;
    public static int exit = 2131955721;
    public static int exitAnim = 2131955722;
    public static int fadeIn = 2131955723;
    public static int popEnterAnim = 2131955724;
    public static int popExitAnim = 2131955725;
    public static int startEnter = 2131955726;
    public static int startExit = 2131955727;
}
