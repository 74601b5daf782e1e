package app.ui.ids;

/**
 * Drawable id holder. The fields are non-final statics. The suffixes skip 0004 and 0007, so code
 * must not assume a contiguous range.
 */
public abstract class DrawableIds {

    public static int ID_7B040000 = 2063859712;
    public static int ID_7B040001 = 2063859713;
    public static int ID_7B040002 = 2063859714;
    public static int ID_7B040003 = 2063859715;
    public static int ID_7B040005 = 2063859717;
    public static int ID_7B040006 = 2063859718;
    public static int ID_7B040008 = 2063859720;
    public static int ID_7B040009 = 2063859721;
    public static int ID_7B04000A = 2063859722;
    public static int ID_7B04000B = 2063859723;
    public static int ID_7B04000C = 2063859724;
    public static int ID_7B04000D = 2063859725;
    public static int ID_7B04000E = 2063859726;
    public static int ID_7B04000F = 2063859727;
    public static int ID_7B040010 = 2063859728;

}
