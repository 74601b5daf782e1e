/*
 * Holds four named ints in public static, non-final fields, as two consecutive pairs.
 */
package app.ids3;

public abstract class NotificationIds {

    public static int NOTIFICATION_A = 1962999808;
    public static int NOTIFICATION_B = 1962999809;

    public static int directoryIcon = 2131234879;
    public static int fileIcon = 2131234880;
}
