/*
 * Holds six numbered int ids in mutable public static fields, with consecutive values from
 * 1745158144 to 1745158149.
 */
package app.config;

@SuppressWarnings("WeakerAccess")
public abstract class ProgressIds {

    public static int ID_68050000 = 1745158144;
    public static int ID_68050001 = 1745158145;
    public static int ID_68050002 = 1745158146;
    public static int ID_68050003 = 1745158147;
    public static int ID_68050004 = 1745158148;
    public static int ID_68050005 = 1745158149;

}
