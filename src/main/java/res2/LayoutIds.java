package res2;

/**
 * Twenty rising int values in non-final static fields, declared in value order. The first nineteen
 * lie between 2131558400 and 2131558427, while layoutItem20 is 2131558639.
 */
public abstract class LayoutIds {
    /**
     * Not final, so these are read at run time and cannot be used as switch case labels.
     */
    public static int layoutItem1 = 2131558400;
    public static int layoutItem2 = 2131558402;
    public static int layoutItem3 = 2131558403;
    public static int layoutItem4 = 2131558405;
    public static int layoutItem5 = 2131558411;
    public static int layoutItem6 = 2131558412;
    public static int layoutItem7 = 2131558413;
    public static int layoutItem8 = 2131558414;
    public static int layoutItem9 = 2131558415;
    public static int layoutItem10 = 2131558416;
    public static int layoutItem11 = 2131558417;
    public static int layoutItem12 = 2131558418;
    public static int layoutItem13 = 2131558419;
    public static int layoutItem14 = 2131558421;
    public static int layoutItem15 = 2131558422;
    public static int layoutItem16 = 2131558423;
    public static int layoutItem17 = 2131558424;
    public static int layoutItem18 = 2131558425;
    public static int layoutItem19 = 2131558427;
    public static int layoutItem20 = 2131558639;
}
