/*
 * Holds a single named int in a public static field that is not final.
 */
package app.ids3;

public abstract class ShortcutIds {

    public static int SHORTCUT_A = 1963261953;

}
