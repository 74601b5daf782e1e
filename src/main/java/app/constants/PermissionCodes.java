/*
 * Holds five named ints in public static, non-final fields; PERMISSION_A to PERMISSION_C are
 * consecutive, while PERMISSION_D skips 2013724675.
 */
package app.constants;

public abstract class PermissionCodes {

    public static int PERMISSION_A = 2013724672;
    public static int PERMISSION_B = 2013724673;
    public static int PERMISSION_C = 2013724674;
    public static int PERMISSION_D = 2013724676;

    public static int studentActionMenu = 2131562520;
}
