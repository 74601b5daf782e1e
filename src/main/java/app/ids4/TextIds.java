/*
 * Holds one integer text resource identifier in a mutable public static field.
 */
package app.ids4;

public abstract class TextIds {
    public static int textId = 1761738752;
}
