/*
 * Fourteen rising int values held in non-final static fields and declared in value order.
 */
package res2;

public abstract class StringIds {
    public static int stringItem1 = 2132017153;
    /**
     * stringItem2 through stringItem13 are consecutive, running from 2132017158 to 2132017169, and
     * stringItem14 follows at 2132017173.
     */
    public static int stringItem2 = 2132017158;
    public static int stringItem3 = 2132017159;
    public static int stringItem4 = 2132017160;
    public static int stringItem5 = 2132017161;
    public static int stringItem6 = 2132017162;
    public static int stringItem7 = 2132017163;
    public static int stringItem8 = 2132017164;
    public static int stringItem9 = 2132017165;
    public static int stringItem10 = 2132017166;
    public static int stringItem11 = 2132017167;
    public static int stringItem12 = 2132017168;
    public static int stringItem13 = 2132017169;
    public static int stringItem14 = 2132017173;
}
