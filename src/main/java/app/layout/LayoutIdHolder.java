/*
 * Holds one integer layout resource identifier in a mutable public static field.
 */
package app.layout;

public abstract class LayoutIdHolder {
    public static int layoutId = 2131362761;
}
