/*
 * Five rising int values held in non-final static fields, in declaration order.
 */
package res2;

public abstract class StyleIds {
    public static int styleItem1 = 2132082693;
    public static int styleItem2 = 2132082921;
    public static int styleItem3 = 2132083420;
    public static int styleItem4 = 2132083432;
    public static int styleItem5 = 2132083433;
}
