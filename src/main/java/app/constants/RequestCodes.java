/*
 * Holds named ints in public static, non-final fields; REQUEST_B is two above REQUEST_A, and
 * iconSize through placeIconSize run consecutively from 2131169280.
 */
package app.constants;

public abstract class RequestCodes {

    public static int REQUEST_A = 2013396995;
    public static int REQUEST_B = 2013396997;
    public static int REQUEST_C = 2013396998;

    public static int iconSize = 2131169280;
    public static int icon_padding = 2131169281;
    public static int infoIconSize = 2131169282;
    public static int placeIconSize = 2131169283;
}
