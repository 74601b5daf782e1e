/*
 * Thirteen rising int values in non-final static fields, declared in value order. The last four
 * sit well above the first nine: dimenItem9 is 2131165245 and dimenItem10 is 2131166129.
 */
package res2;

public abstract class DimenIds {
    public static int dimenItem1 = 2131165206;
    public static int dimenItem2 = 2131165207;
    public static int dimenItem3 = 2131165225;
    public static int dimenItem4 = 2131165226;
    public static int dimenItem5 = 2131165238;
    public static int dimenItem6 = 2131165239;
    public static int dimenItem7 = 2131165243;
    public static int dimenItem8 = 2131165244;
    public static int dimenItem9 = 2131165245;
    public static int dimenItem10 = 2131166129;
    public static int dimenItem11 = 2131166130;
    public static int dimenItem12 = 2131166132;
    public static int dimenItem13 = 2131166133;
}
