package app.res.ids;

/**
 * Resource ids (color) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class ColorIds {
    public static int attendanceFill = 2131103844;
    public static int chartBackground = 2131103845;
    public static int countText = 2131103846;
    public static int punctualityFill = 2131103847;
}
