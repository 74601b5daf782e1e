/*
 * A static int table: thirteen hex-written items that share one upper half, plus two decimal
 * values one apart.
 */
package ids;

public abstract class IdsSetOne {
    public static int setOneItem1 = 0x79030000;
    public static int setOneItem2 = 0x79030001;
    public static int setOneItem3 = 0x79030002;
    public static int setOneItem4 = 0x79030004;
    public static int setOneItem5 = 0x79030005;
    public static int setOneItem6 = 0x79030006;
    public static int setOneItem7 = 0x79030007;
    public static int setOneItem8 = 0x79030008;
    public static int setOneItem9 = 0x79030009;
    public static int setOneItem10 = 0x7903000A;
    public static int setOneItem11 = 0x7903000B;
    public static int setOneItem12 = 0x7903000C;
    public static int setOneItem13 = 0x7903000D;

    /**
     * These fields are public and not final, so any code can reassign them, and they cannot serve
     * as switch case labels.
     */
    public static int featureIcon = 2131366450;
    public static int featureTitle = 2131366451;
}
