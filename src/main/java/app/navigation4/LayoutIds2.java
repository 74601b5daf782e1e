/*
 * Holds a one-element int array and a fallbackId that stays 0 until assigned.
 */
package app.navigation4;

public abstract class LayoutIds2 {
    public static int fallbackId;

    public static int[] layoutIds = new int[]{
            2130970014,
    };
}
